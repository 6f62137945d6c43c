package app.portfolio;

/**
 * Default proxy settings for the http stuff.
 */
public class DefaultProxySettings extends ProxySettings
{
    
}

/*
 * Holds one process-wide Proxy, initially no proxy, read and written statically.
 */
package app.portfolio;

import java.net.Proxy;

public class ProxySettings 
{
    /**
     * The 'global' proxy settings.
     */
    protected static Proxy defaultProxy = Proxy.NO_PROXY;
    
    public static Proxy getDefaultProxy() {
        return defaultProxy;
    }
    
    /**
     * Replaces the shared default for every caller at once.
     */
    public static void setDefaultProxy(Proxy proxy) {
        ProxySettings.defaultProxy = proxy;
    }
}

package app.portfolio;

/**
 * What an indicator asks of a chart for a new price bar.
 */
public enum TriggerAction
{
    NONE, CLOSE
}

package app.portfolio;

/**
 * What a model's trade manager offers to others.
 */
public interface TradeManagerView
{
    void recalculate();
}

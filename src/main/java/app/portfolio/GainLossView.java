package app.portfolio;

/**
 * A view that File > Export and Print would act on; no tab offers one.
 */
public interface GainLossView
{
    void export();

    void print();
}

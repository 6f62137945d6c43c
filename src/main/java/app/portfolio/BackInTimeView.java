package app.portfolio;

/**
 * A view that File > Export and Print would act on; no tab offers one.
 */
public interface BackInTimeView
{
    void export();

    void print();
}

package app.portfolio;

/**
 * A model setting's value.
 */
public interface Setting<T>
{
    T getValue();
}

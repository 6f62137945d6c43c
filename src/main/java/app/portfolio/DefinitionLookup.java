package app.portfolio;

/**
 * Looks up the program's fixed lists.
 */
public class DefinitionLookup
{
    public static Object getValue(DefinitionKey key) {
        return key.value;
    }
}

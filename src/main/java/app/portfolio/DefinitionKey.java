package app.portfolio;

/**
 * The program's fixed lists, with their values.
 */
public enum DefinitionKey
{
    /** The benchmarks offered in the summary; the third is chosen at first. */
    BENCHMARK_DEF_SYMBOLS(new String[] { "^DJI", "^IXIC", "^GSPC" });

    final Object value;

    DefinitionKey(Object value) {
        this.value = value;
    }
}

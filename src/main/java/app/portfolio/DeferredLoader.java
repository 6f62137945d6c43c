package app.portfolio;

/**
 * TaskRunner under the name the benchmark loaders use.
 */
final class DeferredLoader
{
    private DeferredLoader() {
    }

    static Object schedule(ColumnProvider provider, Holding holding, Runnable task) {
        return TaskRunner.prefetch(provider, holding, task);
    }
}

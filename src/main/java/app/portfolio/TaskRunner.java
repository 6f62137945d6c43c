package app.portfolio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Computes slow cell values (returns, income) on a background thread, one at a time. A cell that
 * asks while its value is being computed stays blank; when the values are ready, the provider is
 * refreshed, so the cells ask again and find them.
 */
final class TaskRunner
{
    private static final Logger log = LoggerFactory.getLogger(TaskRunner.class);

    /** The tasks queued or running, by holding and kind of task: one of each at a time. */
    private static final Map<Holding, Set<Class<?>>> pending = new IdentityHashMap<Holding, Set<Class<?>>>();

    /**
     * The providers with values computed since they were last refreshed. They are refreshed once
     * nothing is pending; a value that could not be had refreshes nothing, so it is not asked for
     * again at once.
     */
    private static final Set<ColumnProvider> computed = Collections.newSetFromMap(new IdentityHashMap<ColumnProvider, Boolean>());

    private static final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "cell-values");
        thread.setDaemon(true);
        return thread;
    });

    private TaskRunner() {
    }

    /**
     * Queues the task unless one of its kind is pending for the holding, and returns null, the
     * blank cell. Without a provider (a report being written) the task runs at once.
     */
    static Object prefetch(final ColumnProvider provider, final Holding holding, final Runnable task) {
        if (provider == null) {
            task.run();
            return null;
        }
        synchronized (pending) {
            if (!pending.computeIfAbsent(holding, h -> new HashSet<Class<?>>()).add(task.getClass())) {
                return null;
            }
        }
        worker.execute(() -> {
            try {
                task.run();
                synchronized (pending) {
                    computed.add(provider);
                }
            } catch (RuntimeException e) {
                log.warn("Could not compute {} for {}", task.getClass().getSimpleName(), holding.getSymbol(), e);
            }
            List<ColumnProvider> ready = new ArrayList<ColumnProvider>();
            synchronized (pending) {
                Set<Class<?>> kinds = pending.get(holding);
                kinds.remove(task.getClass());
                if (kinds.isEmpty()) {
                    pending.remove(holding);
                }
                if (pending.isEmpty()) {
                    ready.addAll(computed);
                    computed.clear();
                }
            }
            for (ColumnProvider done : ready) {
                if (done instanceof Refreshable) {
                    ((Refreshable) done).refresh();
                }
            }
        });
        return null;
    }
}

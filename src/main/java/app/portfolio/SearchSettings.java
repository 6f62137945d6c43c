/*
 * Keeps at most ten recent searches in one shared in-memory list, newest first, with no
 * duplicates.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * The symbol searches made while the program runs, the latest first, each once.
 */
public class SearchSettings
{
    private static final SearchSettings INSTANCE = new SearchSettings();
    private static final int MAX_RECENT = 10;

    private final List<String> recent = new ArrayList<String>();

    public static SearchSettings getInstance() {
        return INSTANCE;
    }

    public void addRecent(String search) {
        if (!search.isEmpty()) {
            // Removing the search first moves a repeated search to the front. With ten entries, a
            // new search makes eleven, and index 10, the oldest, is dropped.
            recent.remove(search);
            recent.add(0, search);
            if (recent.size() > MAX_RECENT) {
                recent.remove(MAX_RECENT);
            }
        }
    }

    /**
     * This returns the stored list itself, not a copy.
     */
    public List<String> getRecent() {
        return recent;
    }
}

package app.portfolio;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders a list of rows for an export and puts the order back afterwards.
 */
public class ItemFilters {

	private static final Map<List<?>, List<?>> saved = new IdentityHashMap<List<?>, List<?>>();

	/**
	 * Sorts the rows by the filter's order (none keeps theirs); the special rows (negative row
	 * type: empty, cash, total) stay last, in their own order.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static synchronized void apply(List items, ItemFilter filter) {
		saved.put(items, new ArrayList(items));
		Comparator order = filter.getOrder();
		items.sort((a, b) -> {
			boolean lastA = ((SortableRow) a).getRowType().getValue() < 0;
			boolean lastB = ((SortableRow) b).getRowType().getValue() < 0;
			if (lastA || lastB || order == null) {
				return Boolean.compare(lastA, lastB);
			}
			return order.compare(a, b);
		});
	}

	/**
	 * Puts back the order the rows had before apply.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static synchronized void restore(List items) {
		List before = saved.remove(items);
		for (int i = 0; i < before.size(); i++) {
			items.set(i, before.get(i));
		}
	}
}

package app.portfolio;

import java.io.IOException;
import java.text.DateFormat;
import java.util.List;

/**
 * Base class for those components that write out data from
 * a list of objects.
 */
public abstract class Exporter<I extends SortableRow> {

	protected List<I> items;

	protected ItemFilter<?> criteria; // criteria for filtering objects during export

	protected ExportOptions options;

	public Exporter(List<I> items,
												ItemFilter<?> criteria,
												ExportOptions options) {
		this.items = items;
		this.criteria = criteria;
		this.options = options;
	}

	/**
	 * Writes out the contents to a destination
	 */
	protected void export(ItemVisitor visitor) throws IOException {
		exportItems(visitor, items);
	}

	/**
	 * Calls prepare before the walk and release after it. Each expandable container's own items
	 * are visited right after the container, one level deep only.
	 */
	protected void exportItems(ItemVisitor visitor, List<? extends SortableRow> items)
					throws IOException {
		prepare();
		try {
			for (SortableRow item : items) {
				visitor.visit(item);
				if (item instanceof ItemContainer) {
					ItemContainer<?> ic = (ItemContainer<?>)item;
					if (ic.isExpandable()) {
						for (SortableRow t : ic.getItems()) {
						visitor.visit(t);
						}
					}
				}
			}
		} finally {
			release();
		}
	}


	protected void release() {
		if (criteria != null) {
			ItemFilters.restore(items);
		}
	}

		protected void prepare() {
		if (criteria != null) {
			ItemFilters.apply(items, criteria);
		}
	}


	/**
	 * Format the specified date according to preferred date format
	 */
	protected static String formatDate(DateTime2 d) {

    // The short, medium and long date styles pick their formats; any other value falls back to the
    // default format.
    DateFormatter2 dateFormat = null;
    if (Formatter.getSettings().getDateStyle() == DateFormat.SHORT) {
      dateFormat = DateFormatFactory.shortFormat();
    } else if (Formatter.getSettings().getDateStyle() == DateFormat.MEDIUM) {
      dateFormat = DateFormatFactory.mediumFormat();
    } else if (Formatter.getSettings().getDateStyle() == DateFormat.LONG) {
      dateFormat = DateFormatFactory.longFormat();
    } else {
      dateFormat = DateFormatFactory.defaultFormat();
    }
		return dateFormat.format(d);
	}
}

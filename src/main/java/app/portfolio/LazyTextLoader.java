/*
 * Column value for a holding's benchmark TWRR. It returns the value once the holding has it, and
 * otherwise returns what DeferredLoader.schedule gives for a LazyTextTask.
 */
package app.portfolio;

class LazyTextLoader extends ColumnValue
{
	final ColumnFactory owner;

	LazyTextLoader(ColumnFactory columnFactory, TransactionColumn column)
	{
		super(column);
		owner = columnFactory;
	}

	@Override
	public Object getValue(RowItem item)
	{
		Holding holding = (Holding) item;
		if (holding.hasBenchmarkTwrr())
		{
			return holding.getBenchmarkTwrr();
		}
		// Not computed yet: load it in the background
		return DeferredLoader.schedule(owner.provider, holding, new LazyTextTask(this, holding));
	}
}

package app.portfolio;

class LazyTextTask implements Runnable
{
	final Holding item;
	final LazyTextLoader owner;

	LazyTextTask(LazyTextLoader loader, Holding slot)
	{
		owner = loader;
		item = slot;
	}

	@Override
	public void run()
	{
		// Called for its side effect; the returned value is discarded.
		item.getBenchmarkTwrr();
	}
}

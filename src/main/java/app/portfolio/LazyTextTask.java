/*
 * Calls the holding's getBenchmarkTwrr and ignores the result; the call itself is the work.
 */
package app.portfolio;

class LazyTextTask implements Runnable
{
	final Holding item;
	final LazyTextLoader owner;

	LazyTextTask(LazyTextLoader loader, Holding holding)
	{
		owner = loader;
		item = holding;
	}

	@Override
	public void run()
	{
		item.getBenchmarkTwrr();
	}
}

/*
 * Calls the holding's getBenchmarkIrr and ignores the result; the call itself is the work.
 */
package app.portfolio;

class LazyValueTask implements Runnable {
	final Holding item;
	final LazyValueLoader owner;

	LazyValueTask(LazyValueLoader loader, Holding holding) {
		owner = loader;
		item = holding;
	}

	@Override
	public void run() {
		item.getBenchmarkIrr();
	}
}

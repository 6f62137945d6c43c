package app.portfolio;

class LazyValueTask implements Runnable {
	final Holding item;
	final LazyValueLoader owner;

	LazyValueTask(LazyValueLoader loader, Holding slot) {
		owner = loader;
		item = slot;
	}

	@Override
	public void run() {
		// Called for its side effect; the returned value is discarded.
		item.getBenchmarkIrr();
	}
}

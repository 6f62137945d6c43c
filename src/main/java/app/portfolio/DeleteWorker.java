/*
 * Deletes the workspace's current portfolio when run inside DeleteTask's busy indicator.
 */
package app.portfolio;

class DeleteWorker implements Runnable
{

	final DeleteTask owner;

	DeleteWorker(DeleteTask task) {
		owner = task;
	}

	@Override
	public void run() {
		App.getWorkspace().deleteCurrentPortfolio();
	}
}

/*
 * Runnable that, each time it runs, closes the dialog held in the dialog field of the given
 * OwnerDialog.
 */
package app.portfolio;

class CloseTask implements Runnable {
   final OwnerDialog owner;
   
   CloseTask(OwnerDialog owner) {
      this.owner = owner;
   }
   
   @Override
   public void run() {
      owner.dialog.close();
   }
}

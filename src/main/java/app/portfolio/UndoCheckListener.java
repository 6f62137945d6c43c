package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * select handler for checkbox
 */
class UndoCheckListener extends SelectionAdapter {
	final DeleteTransactionDialog dialog;
	
	UndoCheckListener(DeleteTransactionDialog dialog) {
		this.dialog = dialog;
	}
	
    /**
     * Remember if undo check is enabled.
     */
    @Override
    public void widgetSelected(SelectionEvent event) {
    	// okPressed reads this field rather than the checkbox, so every change to the box must be
    	// copied here.
    	dialog.undoChecked = dialog.undoCheckBox.getSelection();
    }
}

package app.portfolio;

import java.util.ArrayList;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class DeleteAction extends ViewAction {

	public DeleteAction() {
		super();
	}

	@Override
	public void run() {
		ArrayList msgLst = new ArrayList();
		msgLst.add("<b>" + Messages.get("portfolio.delete.confirm", new String[] { ((PortfolioPanel) getTarget()).getTitle() }) + "</b>");
		msgLst.add(Messages.get("portfolio.delete.confirm.info"));
		ConfirmDialog dialog = new ConfirmDialog(App.getShell(), SWT.ICON_QUESTION, msgLst, SWT.SHEET);
		// Deletion runs only on OK, and is queued on the UI thread to run after the dialog
		// closes.
		if (dialog.open() == Window.OK)
			Display.getDefault().asyncExec(new DeleteTask(this));
	}

	@Override
	public String getId() {
		return "portfoliodelete";
	}
}

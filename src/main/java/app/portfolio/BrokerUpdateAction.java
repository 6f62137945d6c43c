/*
 * Starts a broker statement import for the target panel's portfolio. It builds an OFX wizard and
 * warns first when the portfolio has no linked OFX account. It then copies the portfolio's stored
 * account, username, institution and last import date into the wizard settings and runs the wizard
 * in a BrokerUpdateDialog. If the wizard fails to load, the error is logged and the action ends.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrokerUpdateAction extends ViewAction {

	private static final Logger log = LoggerFactory.getLogger(BrokerUpdateAction.class);

	public BrokerUpdateAction() {
		super();
	}

	@Override
	public void run() {
		PortfolioModel model = ((PortfolioPanel)target).getPortfolio();
		
		OfxWizard ofxWizard;
		try {
			ofxWizard = new OfxWizard(App.getWindow(), model);
		} catch (OfxLoadException e) {
			log.error("Problem creating ofx wizard.", e);
			return;
		}
		// Warn before the first import when no account is linked yet
		if (model.getOfxAccountNumber() == null) {
			List msgLst = new ArrayList();
			msgLst.add(Messages.get("update.ofx.warn.msg1"));
			msgLst.add(Messages.get("update.ofx.warn.msg2"));
			msgLst.add(Messages.get("update.ofx.warn.msg3"));
			// The fourth message is shown bold and indented by leading spaces so it stands apart
			// from the three warning lines.
			msgLst.add("<b>        " + Messages.get("update.ofx.warn.menu") + "</b>");
			ConfirmDialog warnDialog = new ConfirmDialog(App.getShell(), SWT.ICON_WARNING, msgLst);
			warnDialog.setOkLabel(Messages.get("update.ofx.warn.continue"));
			warnDialog.setTitle(Messages.get("update.ofx.warn.title"));
			// Cancel abandons the import; any other result goes on to the wizard.
			if (warnDialog.open() == Window.CANCEL) {
				return;
			}
		}
		
		// The settings are filled only after the warning, so cancelling leaves the wizard unused;
		// a null account number is copied as it is.
		ofxWizard.getSettings().setAccountNumber(model.getOfxAccountNumber());
		ofxWizard.getSettings().setUsername(model.getOfxUsername());
		ofxWizard.getSettings().setInstitution(ofxWizard.getSettings().getInstitutionStore().getInstitutionData(model.getOfxFinInstId()));
		ofxWizard.getSettings().setLastImportDate(model.getOfxLastImportDate());
		
		BrokerUpdateDialog d = new BrokerUpdateDialog(this, App.getShell(), ofxWizard);
		d.open();
	}

	@Override
	public String getId() {
		return "portfoliobrokerupdate";
	}

}

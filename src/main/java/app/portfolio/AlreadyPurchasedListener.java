package app.portfolio;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

import com.sme3.store.PurchaseStore;

/**
 * Asks the store for an earlier purchase. A purchase found closes the dialog as bought; otherwise
 * a message says none was found and the dialog stays open.
 */
class AlreadyPurchasedListener extends HyperlinkAdapter
{
    final UpgradeDialog dialog;

    AlreadyPurchasedListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void linkActivated(HyperlinkEvent e) {
        if (PurchaseStore.getInstance().restorePurchase()) {
            dialog.setReturnCode(Window.OK);
            dialog.close();
        } else {
            MessageDialog.openInformation(dialog.getShell(), Messages.get("license.upgrade.title"), Messages.get("license.restore.refused"));
        }
    }
}

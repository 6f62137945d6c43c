/*
 * Progress dialog for a download that puts a download icon in the first column and lets the base
 * ProgressDialog build the rest beside it. The localized message is wrapped in center tags and
 * passed to the base together with application-modal sheet style.
 */
package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Progress dialog shown while an update is downloading.
 */
public class DownloadingDialog extends ProgressDialog {
   
   public DownloadingDialog(Shell parentShell) {
      super(parentShell
         , "<center>" + Messages.get("app.update.downloading") + "</center>", SWT.APPLICATION_MODAL | SWT.SHEET);
   }

   @Override
   protected Control createDialogArea(Composite parent) {
      // LEVEL 1
      Composite parentComposite = new Composite(parent, SWT.NONE);
      parentComposite.setLayout(LayoutFactory.createGridLayout(2));
      parentComposite.setLayoutData(LayoutFactory.createGridData());
      
      // The icon gets its own composite as the first cell of the two-column grid; the base content
      // is then built inside parentComposite instead of parent, so it lands next to the icon.
      Composite infoComposite = new Composite(parentComposite, SWT.NONE);
      infoComposite.setLayout(LayoutFactory.createIconLayout());
      infoComposite.setLayoutData(LayoutFactory.createIconData());

      Label imageLabel = new Label(infoComposite, SWT.NONE);
      imageLabel.setImage(Images.get("downloadIcon48"));
      imageLabel.setLayoutData(LayoutFactory.createGridData());
      
      // Call base and return
      return super.createDialogArea(parentComposite);
   }
}

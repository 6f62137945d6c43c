/*
 * Indeterminate progress dialog shown during an upgrade, with the application logo at the left and
 * two fixed centred lines of text. It is laid out like the download dialog: an icon column first,
 * then the base ProgressDialog builds its content inside the same two-column composite.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Progress dialog shown while the application is being upgraded.
 */
public class UpgradingDialog extends ProgressDialog {
   
   /**
    * The list is static and filled once by the initializer below, so every instance passes the
    * same two-line list to the base constructor.
    */
   public static final List<String> messages = new ArrayList<String>();
   static {
      messages.add("<center>Please be patient.</center>");
      messages.add("<center>We are upgrading StockMarketEye ...</center>");
   }

   public UpgradingDialog(Shell parentShell) {
      super(parentShell, messages, SWT.INDETERMINATE);
   }

   @Override
   protected Control createDialogArea(Composite parent) {
      // LEVEL 1
      Composite parentComposite = new Composite(parent, SWT.NONE);
      parentComposite.setLayout(LayoutFactory.createGridLayout(2));
      parentComposite.setLayoutData(LayoutFactory.createGridData());
      
      // Icon Composite
      Composite infoComposite = new Composite(parentComposite, SWT.NONE);
      infoComposite.setLayout(LayoutFactory.createIconLayout());
      infoComposite.setLayoutData(LayoutFactory.createIconData());

      Label imageLabel = new Label(infoComposite, SWT.NONE);
      imageLabel.setImage(Images.get("logoIcon48"));
      imageLabel.setLayoutData(LayoutFactory.createGridData());

      // Call base and return
      return super.createDialogArea(parentComposite);
   }
}

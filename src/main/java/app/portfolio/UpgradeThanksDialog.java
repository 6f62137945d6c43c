/*
 * Shows a small blocking thank-you window with an icon, a thank-you label and one button whose
 * ContinueListener closes it. One FormToolkit builds the widgets directly in the shell, in a
 * two-column grid where the icon spans both rows of the first column.
 */
package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class UpgradeThanksDialog extends BaseDialog {
   private final FormToolkit widgetFactory = new FormToolkit(Display.getDefault());
   
   protected int result = 0;
   
   
   public UpgradeThanksDialog(Shell parentShell) {
      super(DialogUtil.resolveParent(parentShell));
      // With blocking on, the caller waits in open until Continue or the window's own close ends
      // the dialog.
      setBlockOnOpen(true);
   }

   @Override
   protected Control createDialogArea(Composite parent) {           
      // MAIN LAYOUT
      getShell().setLayout(new GridLayout(1, false));
      
      // The widgets go into the shell itself. The cast works only because the line above has just
      // installed a GridLayout.
      Composite parentComposite = getShell();
      GridLayout gl_shell = (GridLayout)parentComposite.getLayout();
      gl_shell.verticalSpacing = 0;
      gl_shell.horizontalSpacing = 0;
      gl_shell.marginWidth = 0;
      gl_shell.marginHeight = 0;

      // LEVEL 1
      Composite composite = widgetFactory.createComposite(parentComposite, SWT.NONE);
      // In two columns the icon fills column 1 across two rows, so the label takes row 1 and the
      // button row 2 of column 2, both centred.
      GridLayout gl_parentComposite = new GridLayout(2, false); 
      gl_parentComposite.verticalSpacing = 20;
      gl_parentComposite.marginWidth = 11;
      gl_parentComposite.marginHeight = 13;
      gl_parentComposite.horizontalSpacing = 15;
      composite.setLayout(gl_parentComposite);
      composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));
      widgetFactory.paintBordersFor(composite);
      
      // Large Icon
      Label iconLabel = new Label(composite, SWT.NONE);
      iconLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2));
      // The icon is read as a classpath resource relative to this class, not from the shared
      // Images registry.
      iconLabel.setImage(UiFactory.getImage(UpgradeThanksDialog.class, "/images/sme2.9-64.png"));
      // Widgets created with new instead of through the toolkit need adapt so they take the
      // toolkit's colours like the rest of the form.
      widgetFactory.adapt(iconLabel, true, true);

      // LABEL (Thanks for ...)
      Label label = new Label(composite, SWT.NONE);
      label.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
      widgetFactory.adapt(label, true, true);
      label.setText("Thank you for upgrading!");

      // CONTINUE BUTTON
      Button button = widgetFactory.createButton(composite, "Continue to StockMarketEye", SWT.NONE);
      button.addSelectionListener(new ContinueListener(this));
      button.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
      
      // Return
      return parentComposite;
   }

   @Override
   protected Point getInitialSize() {
      // The dialog always starts at 299 by 115 pixels; the size is not computed from the content.
      return new Point(299, 115);
   }

   @Override
   protected void configureShell(Shell newShell) {
      super.configureShell(newShell);
      newShell.setText(Messages.get("license.upgrade.title"));
      newShell.setImages(Images.getAppIcons());
   }
}

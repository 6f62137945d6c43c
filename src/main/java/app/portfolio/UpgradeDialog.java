/*
 * Builds a blocking upgrade prompt that ends with a return code: the trial button's listener sets
 * 2 and the upgrade button's listener sets 3 before closing, so whoever opened the dialog can read
 * the choice afterwards. createDialogArea uses one FormToolkit to place every widget directly in
 * the shell as stacked rows: a header with the welcome text, the logo and a what's-new link, then
 * a separator, then the two buttons, then an already-purchased link at the bottom right. The two
 * button captions come from overridable methods. The theme is applied last, and only when the
 * application settings enable it.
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
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class UpgradeDialog extends BaseDialog {
   /**
    * Each dialog gets one toolkit bound to the default display, and it creates or adapts every
    * widget so they all share the form colours.
    */
   private final FormToolkit widgetFactory = new FormToolkit(Display.getDefault());
   
   // Components  
   protected Button upgradeNowButton;
   /**
    * Both protected widget fields are assigned only inside createDialogArea, so they stay null
    * until the dialog area has been built.
    */
   protected Hyperlink alreadyPurchasedLink;
   
   
   public UpgradeDialog(Shell parentShell) {
      super(DialogUtil.resolveParent(parentShell));
      // With blocking on, the caller's open call returns only after the dialog has closed, so the
      // return code set by a button listener can be read right after it.
      setBlockOnOpen(true);
   }
   
   
   /**
    * Called while the button row is built, so a subclass can override it to relabel the trial
    * button without touching the layout.
    */
   protected String getTrialButtonText() {
      return Messages.get("license.upgrade.try7days");
   }
   
   
   /**
    * Called right after the trial caption; overriding it relabels the upgrade button in the same
    * way.
    */
   protected String getUpgradeButtonText() {
      return Messages.get("license.upgrade.upgradenow");
   }
   
   
   @Override
   protected Control createDialogArea(Composite parent) {           
      // MAIN LAYOUT (contains the nested composite and link)
      getShell().setLayout(new GridLayout(1, false));
      
      // The shell itself is the parent of every widget, and the parent argument is not used. The
      // cast on the next line works because the line above has just given the shell a GridLayout.
      Composite parentComposite = getShell();
      GridLayout gl_shell = (GridLayout)parentComposite.getLayout();
      // With all spacing and margins set to zero, the toolkit composite fills the shell from edge
      // to edge and supplies its own margins instead.
      gl_shell.verticalSpacing = 0;
      gl_shell.horizontalSpacing = 0;
      gl_shell.marginWidth = 0;
      gl_shell.marginHeight = 0;

      // LEVEL 1
      Composite composite = widgetFactory.createComposite(parentComposite, SWT.NONE);
      // One column, so each child of composite takes its own row in creation order (header,
      // separator, buttons, link), 20 pixels apart.
      GridLayout gl_parentComposite = new GridLayout(1, false);
      gl_parentComposite.verticalSpacing = 20;
      gl_parentComposite.marginWidth = 11;
      gl_parentComposite.marginHeight = 13;
      gl_parentComposite.horizontalSpacing = 6;
      composite.setLayout(gl_parentComposite);
      composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));
      widgetFactory.paintBordersFor(composite);
      
      Composite composite3 = widgetFactory.createComposite(composite, SWT.NONE);
      composite3.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
      widgetFactory.paintBordersFor(composite3);
      
      // In two columns the welcome label takes row 1, column 1. The icon spans both rows of column
      // 2, so the what's-new link created after it falls into row 2, column 1, under the welcome
      // text.
      GridLayout gl_composite3 = new GridLayout(2, false);
      gl_composite3.marginHeight = 6;
      gl_composite3.horizontalSpacing = 10;
      composite3.setLayout(gl_composite3);
      
      Label welcomeLabel = widgetFactory.createLabel(composite3, Messages.get("license.upgrade.welcome"), SWT.NONE);
      welcomeLabel.setFont(UiFactory.getFont("Lucida Grande", 14, SWT.NONE));
      welcomeLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true, 1, 1));
      
      Label iconLabel = widgetFactory.createLabel(composite3, "", SWT.NONE);
      iconLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2));
      iconLabel.setImage(Images.get("logoIcon64"));
      
      Link whatsNewLink = new Link(composite3, SWT.NO_FOCUS);
      // Wrapping the message in an anchor makes the whole text the clickable part of the Link, and
      // a click fires WhatsNewListener.
      whatsNewLink.setText("<a>" + Messages.get("license.upgrade.whatsnew") + "</a>");
      whatsNewLink.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
      whatsNewLink.setSize(114, 17);
      widgetFactory.adapt(whatsNewLink, false, false);
      whatsNewLink.addSelectionListener(new WhatsNewListener(this));

      //===== LEVEL 2
      
      Composite separator = widgetFactory.createCompositeSeparator(composite);
      GridData gd_separator = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
      // A 2-pixel height hint keeps the separator a thin rule, while FILL with horizontal grab
      // stretches it across the full width.
      gd_separator.heightHint = 2;
      separator.setLayoutData(gd_separator);
      widgetFactory.paintBordersFor(separator);
      
      //----- BUTTONS -----
      Composite composite_2 = widgetFactory.createComposite(composite, SWT.NONE);
      composite_2.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
      widgetFactory.paintBordersFor(composite_2);
      
      // Two columns place the trial and upgrade buttons side by side, 40 pixels apart, with 25
      // pixels of margin above and below.
      GridLayout gl_composite_2 = new GridLayout(2, false);
      gl_composite_2.marginHeight = 25;
      gl_composite_2.horizontalSpacing = 40;
      composite_2.setLayout(gl_composite_2);        
      
      Button tryButton = widgetFactory.createButton(composite_2, getTrialButtonText(), SWT.NONE);
      tryButton.addSelectionListener(new TrialButtonListener(this));
      
      upgradeNowButton = widgetFactory.createButton(composite_2, getUpgradeButtonText(), SWT.NONE);
      upgradeNowButton.addSelectionListener(new UpgradeNowListener(this));

      //===== LEVEL 2
      alreadyPurchasedLink = widgetFactory.createHyperlink(composite, Messages.get("license.upgrade.alreadypurchasedupgrade"), SWT.NO_FOCUS);
      // Right and bottom alignment, combined with grabbing the spare vertical space, pushes the
      // link into the bottom-right corner below the buttons.
      alreadyPurchasedLink.setLayoutData(new GridData(SWT.RIGHT, SWT.BOTTOM, false, true, 1, 1));
      widgetFactory.paintBordersFor(alreadyPurchasedLink);
      alreadyPurchasedLink.addHyperlinkListener(new AlreadyPurchasedListener(this));
      
      // Set Focus
      tryButton.setFocus();
      
      
      // Theme shell
      if (AppSettings.getInstance().isThemeEnabled()) {
         // Theming is applied after every widget exists, so it acts on the completed shell
         // content.
         ThemeUtil.apply(getShell());
      }
      
      // The shell, not a child composite, is returned as the dialog area.
      return parentComposite;
   }
   
   @Override
   protected Point getInitialSize() {
      // The dialog always starts at 450 by 300 pixels; the size is not computed from the content.
      return new Point(450, 300);
   }

   @Override
   protected void configureShell(Shell newShell) {
      // The base setup runs first, and then the title and application icons are set on top of it.
      super.configureShell(newShell);
      newShell.setText(Messages.get("license.upgrade.title"));
      newShell.setImages(Images.getAppIcons());
   }
}

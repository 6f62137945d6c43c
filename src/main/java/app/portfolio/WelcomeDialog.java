/*
 * Builds the getting-started window: a header, a separator, two equal-width expandable sections, a
 * hint line, and a bottom row with a show-at-startup checkbox and a close button. The left
 * section's three buttons open new data windows, and the right section's hyperlinks call Actions
 * entries for help and regional setup. Each widget gets its own small listener that holds a
 * reference back to this dialog. The checkbox starts from the APP_SHOW_WELCOME_WINDOW preference,
 * and ShowWelcomeListener writes every change straight back. All widgets are built with one
 * FormToolkit directly in the shell, and AppSettings places the shell after the base has set its
 * bounds.
 */
package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.Section;

public class WelcomeDialog extends BaseDialog {
   /**
    * One toolkit builds every widget here so they share the form colours; widgets made with new
    * are passed through adapt to get the same look.
    */
   private final FormToolkit widgetFactory = new FormToolkit(Display.getDefault());
   
   
   public WelcomeDialog(Shell parentShell) {
      super(DialogUtil.resolveParent(parentShell));
   }
   
   @Override
   protected void initializeBounds() {
      // The base sets the shell's size and location first, and positionShell runs afterwards, so
      // its placement is the one that stays.
      super.initializeBounds();
      
      AppSettings.positionShell(getShell());   
   }

   @Override
   protected Control createDialogArea(Composite parent) {           
      // MAIN LAYOUT
      getShell().setLayout(new GridLayout(1, false));
      
      // The shell itself is the parent of every widget, and the parent argument is not used. The
      // cast works because the line above has just installed a GridLayout.
      Composite parentComposite = getShell();
      GridLayout gl_shell = (GridLayout)parentComposite.getLayout();
      // With spacing and margins at zero, the toolkit composite fills the shell from edge to edge.
      gl_shell.verticalSpacing = 0;
      gl_shell.horizontalSpacing = 0;
      gl_shell.marginWidth = 0;
      gl_shell.marginHeight = 0;

      // LEVEL 1
      Composite composite = widgetFactory.createComposite(parentComposite, SWT.NONE);
      // One column: the children of composite stack in creation order as header, separator, the
      // two sections, the hint line, then the checkbox and close row, 11 pixels apart.
      GridLayout gl_parentComposite = new GridLayout(1, false);
      gl_parentComposite.verticalSpacing = 11;
      gl_parentComposite.marginWidth = 11;
      gl_parentComposite.marginHeight = 13;
      gl_parentComposite.horizontalSpacing = 6;
      composite.setLayout(gl_parentComposite);
      composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
      widgetFactory.paintBordersFor(composite);
      
      // Header row: the welcome label in column 1 and the logo in column 2 of a two-column grid,
      // centred as a block.
      Composite composite3 = widgetFactory.createComposite(composite, SWT.NONE);
      composite3.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
      widgetFactory.paintBordersFor(composite3);
      
      GridLayout gl_composite3 = new GridLayout(2, false);
      gl_composite3.marginHeight = 6;
      gl_composite3.horizontalSpacing = 10;
      composite3.setLayout(gl_composite3);
      
      Label welcomeLabel = widgetFactory.createLabel(composite3, Messages.get("welcome.welcome"), SWT.NONE);
      welcomeLabel.setFont(UiFactory.getFont("Lucida Grande", 14, SWT.NONE));
      welcomeLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true, 1, 1));
      
      Label iconLabel = widgetFactory.createLabel(composite3, "", SWT.NONE);
      iconLabel.setImage(Images.get("logoIcon64"));

      //----- LEVEL 2 -----
      
      Composite separator = widgetFactory.createCompositeSeparator(composite);
      GridData gd_separator = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
      // A 2-pixel height hint with horizontal FILL turns the separator into a thin rule across the
      // full width.
      gd_separator.heightHint = 2;
      separator.setLayoutData(gd_separator);
      widgetFactory.paintBordersFor(separator);
      
      Composite composite_2 = widgetFactory.createComposite(composite, SWT.NONE);
      // The true flag makes the two columns equal width, so composite4 (created first, on the
      // left) and composite5 (on the right) each get half of the space.
      GridLayout gl_composite_2 = new GridLayout(2, true);
      gl_composite_2.marginWidth = 0;
      gl_composite_2.marginHeight = 0;
      composite_2.setLayout(gl_composite_2);
      
      composite_2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
      widgetFactory.paintBordersFor(composite_2);
      
      Composite composite4 = widgetFactory.createComposite(composite_2, SWT.NONE);
      composite4.setLayout(new GridLayout(1, false));
      composite4.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
      widgetFactory.paintBordersFor(composite4);
      
      //----- LEFT SIDE
      
      Section goEchoGroup = widgetFactory.createSection(composite4, Section.TWISTIE | Section.TITLE_BAR);
      goEchoGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
      widgetFactory.paintBordersFor(goEchoGroup);
      goEchoGroup.setText(Messages.get("welcome.lbl.adddata"));
      goEchoGroup.setExpanded(true);

      // setClient expects a child of the section, so the client composite is created with the
      // section as its parent before it is set.
      Composite goEchoComposites = widgetFactory.createComposite(goEchoGroup, SWT.NONE);
      goEchoGroup.setClient(goEchoComposites);
      GridLayout gl_echoComposites = new GridLayout(1, false);
      // The three centred buttons below are stacked in one column, 20 pixels apart.
      gl_echoComposites.verticalSpacing = 20;
      goEchoComposites.setLayout(gl_echoComposites);
      widgetFactory.paintBordersFor(goEchoComposites);

      Button addBrokerageButton = widgetFactory.createButton(goEchoComposites, Messages.get("welcome.button.brokerage"), SWT.NONE);
      // Only the brokerage button uses the emphasis font, which sets it apart from the QIF and
      // watchlist buttons.
      addBrokerageButton.setFont(Images.getEmphasisFont());
      addBrokerageButton.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
      // Each click opens a new window instance, and this dialog stays open behind it.
      addBrokerageButton.addSelectionListener(new BrokerageListener(this));

      Button addQifButton = widgetFactory.createButton(goEchoComposites, Messages.get("welcome.button.qif"), SWT.NONE);
      addQifButton.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
      addQifButton.addSelectionListener(new QifListener(this));
      
      Button addWatchlistButton = widgetFactory.createButton(goEchoComposites, Messages.get("welcome.button.watchlist"), SWT.NONE);
      addWatchlistButton.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
      addWatchlistButton.addSelectionListener(new WatchlistListener(this)); 
      

      // Although composite8 is created between the two sides, it is a child of composite rather
      // than composite_2, so it takes the full-width row under both sections.
      Composite composite8 = widgetFactory.createComposite(composite, SWT.NONE);
      GridData gd_composite8 = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
      composite8.setLayoutData(gd_composite8);
      widgetFactory.paintBordersFor(composite8);
      
      GridLayout gl_composite8 = new GridLayout(1, false);
      composite8.setLayout(gl_composite8);
      
      // This hint text is written directly into the code, unlike the Messages lookups used for
      // most other labels.
      widgetFactory.createLabel(composite8, "You can open this window later using the menu, Help -> Getting Started...", SWT.NONE)
                        .setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
      
      // Created after composite4 in composite_2, so it becomes the right-hand column.
      Composite composite5 = widgetFactory.createComposite(composite_2, SWT.NONE);
      composite5.setLayout(new GridLayout(1, false));
      composite5.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
      widgetFactory.paintBordersFor(composite5);

      //===== RIGHT SIDE
      
      Section gettingStartedGroup = widgetFactory.createSection(composite5, Section.TWISTIE | Section.TITLE_BAR);
      gettingStartedGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
      widgetFactory.paintBordersFor(gettingStartedGroup);
      gettingStartedGroup.setText(Messages.get("welcome.lbl.documentation"));
      gettingStartedGroup.setExpanded(true);
      
      // The client composite is created as a child of the section, as setClient requires, and
      // given a one-column grid.
      Composite gettingStartedComposites = widgetFactory.createComposite(gettingStartedGroup, SWT.NONE);
      widgetFactory.paintBordersFor(gettingStartedComposites);
      gettingStartedGroup.setClient(gettingStartedComposites);
      gettingStartedComposites.setLayout(new GridLayout(1, false));

      Composite composite6 = widgetFactory.createComposite(gettingStartedComposites, SWT.NONE);
      composite6.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
      widgetFactory.paintBordersFor(composite6);
      
      // One column: each link and label below takes its own row in creation order, so reordering
      // these statements reorders the list on screen.
      composite6.setLayout(new GridLayout(1, false));
      
      // The intro and user's guide links are created with NO_FOCUS, while the symbols and columns
      // links use NONE.
      Hyperlink introLabel = widgetFactory.createHyperlink(composite6, Messages.get("welcome.link.intro"), SWT.NO_FOCUS);
      introLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
      widgetFactory.paintBordersFor(introLabel);
      introLabel.addHyperlinkListener(new IntroLinkListener(this));
      
      Hyperlink symbolsLabel = widgetFactory.createHyperlink(composite6, Messages.get("welcome.link.symbols"), SWT.NONE);
      widgetFactory.paintBordersFor(symbolsLabel);
      symbolsLabel.addHyperlinkListener(new SymbolsLinkListener(this));
      
      Hyperlink configColumnsLabel = widgetFactory.createHyperlink(composite6, Messages.get("welcome.link.configcolumns"), SWT.NONE);
      widgetFactory.paintBordersFor(configColumnsLabel);
      configColumnsLabel.addHyperlinkListener(new ConfigColumnsLinkListener(this));
      
      // An empty label takes up one row of the single-column grid and serves only as a spacer.
      widgetFactory.createLabel(composite6, "", SWT.NONE); // vertical spacing
            
      Hyperlink usersGuideLink = widgetFactory.createHyperlink(composite6, Messages.get("welcome.link.usersguide"), SWT.NO_FOCUS);
      usersGuideLink.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
      widgetFactory.paintBordersFor(usersGuideLink);
      usersGuideLink.setFont(Images.getEmphasisFont());
      usersGuideLink.addHyperlinkListener(new UsersGuideLinkListener(this));

      widgetFactory.createLabel(composite6, "", SWT.NONE); // vertical spacing
      
      // A heading label for the four flag links and the Other link, which are indented beneath it.
      widgetFactory.createLabel(composite6, Messages.get("welcome.lbl.portfoliosetup"), SWT.NONE);
      
      ImageHyperlink caFlagLink = widgetFactory.createImageHyperlink(composite6, SWT.NONE);
      // A horizontal indent of 15 pixels sets each regional link below the heading; each flag link
      // pairs a flag image with localized text and gets its own setup listener.
      GridData gd_caFlagLink = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
      gd_caFlagLink.horizontalIndent = 15;
      caFlagLink.setLayoutData(gd_caFlagLink);
      caFlagLink.setImage(Images.get("caFlag"));
      widgetFactory.paintBordersFor(caFlagLink);
      caFlagLink.setText(Messages.get("welcome.link.ca"));
      caFlagLink.addHyperlinkListener(new CaLinkListener(this));
      
      ImageHyperlink ukFlagLink = widgetFactory.createImageHyperlink(composite6, SWT.NONE);
      GridData gd_ukFlagLink = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
      gd_ukFlagLink.horizontalIndent = 15;
      ukFlagLink.setLayoutData(gd_ukFlagLink);
      ukFlagLink.setImage(Images.get("ukFlag"));
      widgetFactory.paintBordersFor(ukFlagLink);
      ukFlagLink.setText(Messages.get("welcome.link.uk"));
      ukFlagLink.addHyperlinkListener(new UkLinkListener(this));
      
      ImageHyperlink auFlagLink = widgetFactory.createImageHyperlink(composite6, SWT.NONE);
      GridData gd_auFlagLink = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
      gd_auFlagLink.horizontalIndent = 15;
      auFlagLink.setLayoutData(gd_auFlagLink);
      auFlagLink.setImage(Images.get("auFlag"));
      widgetFactory.paintBordersFor(auFlagLink);
      auFlagLink.setText(Messages.get("welcome.link.au"));
      auFlagLink.addHyperlinkListener(new AuLinkListener(this));

      ImageHyperlink eurFlagLink = widgetFactory.createImageHyperlink(composite6, SWT.NONE);
      GridData gd_eurFlagLink = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
      gd_eurFlagLink.horizontalIndent = 15;
      eurFlagLink.setLayoutData(gd_eurFlagLink);
      eurFlagLink.setImage(Images.get("eurFlag"));
      widgetFactory.paintBordersFor(eurFlagLink);
      eurFlagLink.setText(Messages.get("welcome.link.eur"));
      eurFlagLink.addHyperlinkListener(new EurLinkListener(this));
      
      Hyperlink otherLink = widgetFactory.createHyperlink(composite6, Messages.get("welcome.link.other"), SWT.NONE);
      // The Other link is a plain Hyperlink without an image, but it gets the same 15-pixel indent
      // so it lines up with the flag links.
      GridData gd_otherLink = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
      gd_otherLink.horizontalIndent = 15;
      otherLink.setLayoutData(gd_otherLink);
      widgetFactory.paintBordersFor(otherLink);
      otherLink.addHyperlinkListener(new OtherLinkListener(this));


      //----- LEVEL 2
      
      // contains close/cancel button line at the bottom
      Composite composite_3 = new Composite(composite, SWT.NONE);
      composite_3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
      // This composite is created with new instead of through the toolkit, so adapt gives it the
      // toolkit's colours like its siblings.
      widgetFactory.adapt(composite_3);
      widgetFactory.paintBordersFor(composite_3);
      
      // Two columns: the checkbox grabs the spare width on the left, and the close button is
      // pushed to the right edge.
      GridLayout gl_composite_3 = new GridLayout(2, false);        
      composite_3.setLayout(gl_composite_3);
      
      
      // Checkbox:
      Button checkbox = new Button(composite_3, SWT.CHECK);
      checkbox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
      // The stored preference value is cast to Boolean and then unboxed, so it must hold a
      // Boolean; a null value throws NullPointerException and any other type throws
      // ClassCastException.
      checkbox.setSelection((Boolean)Preferences.get(PreferenceKey.APP_SHOW_WELCOME_WINDOW).getValue());
      checkbox.setBounds(0, 0, 95, 20);
      widgetFactory.adapt(checkbox, true, true);
      // TODO: Move this string to Messages
      checkbox.setText("Show this window when StockMarketEye starts.");
      // The listener reads the checkbox on every toggle and saves it, so the preference changes at
      // once rather than when the dialog closes.
      checkbox.addSelectionListener(new ShowWelcomeListener(this, checkbox));
      
      // Close button:
      Button closeButton = widgetFactory.createButton(composite_3, Messages.get("general.close"), SWT.NONE);
      closeButton.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
      closeButton.setSize(40, 25);
      // CloseListener only closes the dialog; it sets no return code.
      closeButton.addSelectionListener(new CloseListener(this));
      
      
      // Focus
      composite6.forceFocus();
      // Focus is forced three times in a row: on composite6, then the brokerage button, then the
      // shell. The shell is the last one asked to take focus.
      addBrokerageButton.forceFocus();
      parentComposite.forceFocus();
      
      // The shell, not a child composite, is returned as the dialog area.
      return parentComposite;
   }

   @Override
   protected void configureShell(Shell newShell) {
      // The base setup runs first, and then the title and application icons are set on top of it.
      super.configureShell(newShell);
      newShell.setText(Messages.get("welcome.title"));
      newShell.setImages(Images.getAppIcons());
   }
}

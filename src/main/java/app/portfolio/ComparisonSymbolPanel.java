/*
 * Settings page with one editable combo of index symbols that starts on ^GSPC and carries a modify
 * listener handed this panel and the combo. applyChanges, validate and dispose do nothing.
 */
package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class ComparisonSymbolPanel extends SettingsPage {
	/**
	 * Starting symbol; createControl does not read it and instead selects the matching entry by
	 * index.
	 */
	public String symbol = "^GSPC";

	public ComparisonSymbolPanel( Shell s ) {
		super( s );
	}

	@Override
	public String getName() {
		return "Add Comparison Symbol";
	}

	@Override
	protected Control createControl( Composite inParent ) {
		final Composite panel = new Composite( inParent, SWT.NONE );
		panel.setLayout( LayoutFactory.singleColumnLayout() );
		panel.setLayoutData( LayoutFactory.fillBothData() );

		final Group group = new Group( panel, SWT.NONE );
		group.setText( "Comparison Symbol" );
		group.setFont( Images.getGroupFont() );
		group.setLayout( LayoutFactory.singleColumnLayout() );
		group.setLayoutData( LayoutFactory.fillBothData() );

		final Combo symbolCombo = new Combo( group, SWT.BORDER );
		symbolCombo.setLayoutData( LayoutFactory.fillHorizontalData() );
		symbolCombo.add( ".DJI" );
		symbolCombo.add( ".IXIC" );
		symbolCombo.add( "^GSPC" );
		symbolCombo.add( "^RUT" );
		symbolCombo.add( "^GSPTSE" );
		symbolCombo.add( "^FTSE" );
		symbolCombo.add( "^AORD" );
		symbolCombo.add( "^GDAXI" );
		symbolCombo.add( "^FCHI" );
		symbolCombo.add( "^SSMI" );
		symbolCombo.add( "^HSI" );
		symbolCombo.add( "^N225" );
		// Index 2 is the third entry added, ^GSPC, so reordering the list moves this default.
		symbolCombo.select( 2 );
		final int indexEnd = symbolCombo.getText().length();
		// Selects the whole text, from 0 to its length, so the first keystroke replaces it.
		symbolCombo.setSelection( new Point( 0, indexEnd ) );
		// Added after select, so the initial choice is not reported to the listener.
		symbolCombo.addModifyListener( new SymbolModifyListener( this, symbolCombo ) );

		return panel;
	}

	@Override
	protected void applyChanges() {

	}

	@Override
	protected void validate() {}

	@Override
	protected void dispose() {}
}

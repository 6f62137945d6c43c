/*
 * Settings page showing two spinners for Bollinger Bands, seeded from the public fields: a whole
 * number of periods and a deviation with four decimals. Each spinner gets a selection listener and
 * a modify listener, and both are handed this panel and the spinner. applyChanges, validate and
 * dispose do nothing here.
 */
package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public class BollingerSettingsPanel extends SettingsPage {
	/**
	 * Starting values for the two spinners; they are read once, when createControl builds them.
	 */
	public int periods = 20;
	public double deviations = 2.0d;

	public BollingerSettingsPanel( Shell s ) {
		super( s );
	}

	@Override
	public String getName() {
		return "Bollinger Bands";
	}

	@Override
	protected Control createControl( Composite inParent ) {
		final Composite panel = new Composite( inParent, SWT.NONE );
		panel.setLayout( LayoutFactory.singleColumnLayout() );
		panel.setLayoutData( LayoutFactory.fillBothData() );

		final Group group = new Group( panel, SWT.NONE );
		group.setText( "Bollinger Bands Custom" );
		group.setFont( Images.getGroupFont() );
		group.setLayout( LayoutFactory.singleColumnLayout() );
		group.setLayoutData( LayoutFactory.fillBothData() );

		final Composite main = new Composite( group, SWT.NONE );
		main.setLayout( LayoutFactory.columnLayout( 2 ) );
		main.setLayoutData( LayoutFactory.fillHorizontalData() );

		final Label periodLbl = new Label( main, SWT.NONE );
		periodLbl.setText( "Periods" );

		final Spinner periodSp = new Spinner( main, SWT.BORDER );
		// Starts at 20, ranges from 2 to 500 with no decimals, the arrows step by 1 and the page
		// keys by 10.
		periodSp.setValues( periods, 2, 500, 0, 1, 10 );
		periodSp.setLayoutData( LayoutFactory.fillHorizontalData() );
		periodSp.addSelectionListener( new PeriodSelectionListener( this, periodSp ) );
		periodSp.addModifyListener( new PeriodModifyListener( this, periodSp ) );

		final Label devLbl = new Label( main, SWT.NONE );
		devLbl.setText( "Deviation" );

		// four decimal digits: the spinner holds the deviation times 10000
		final Spinner deviation = new Spinner( main, SWT.BORDER );
		// With the default 2.0 the spinner starts at 20000, shown as 2.0000. It ranges from 0.0001
		// to 500.0000, the arrows step by 1.0 and the page keys by 10.0.
		deviation.setValues( (int) ( deviations * 10000 ), 1, 5000000, 4, 10000, 100000 );
		deviation.setLayoutData( LayoutFactory.fillHorizontalData() );
		deviation.addSelectionListener( new DeviationSelectionListener( this, deviation ) );
		deviation.addModifyListener( new DeviationModifyListener( this, deviation ) );

		return panel;
	}

	@Override
	protected void applyChanges() {}

	@Override
	protected void validate() {}

	@Override
	protected void dispose() {}
}

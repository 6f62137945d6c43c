package app.portfolio;

import org.eclipse.jface.wizard.Wizard;

/**
 * A flow of pages that a WizardFlowDialog steps through.
 */
public abstract class WizardFlow extends Wizard
{
}

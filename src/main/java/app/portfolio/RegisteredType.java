package app.portfolio;

import org.eclipse.swt.dnd.ByteArrayTransfer;

/**
 * A drag-and-drop transfer type registered under its own name.
 */
public abstract class RegisteredType extends ByteArrayTransfer {
}

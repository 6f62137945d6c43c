/*
 * Keeps a list of control, event type and listener entries together with a flag for whether they
 * are installed, so that a panel can put on or take off all its listeners as a group. attach and
 * detach do nothing when already in that state, so a listener is never added twice; add while
 * attached installs the listener at once.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

/**
 * The listeners a panel puts on its controls: added on attach, taken off on detach, once each.
 */
class ControlListeners
{
    private static class Entry {
        final Control control;
        final int type;
        final Listener listener;

        Entry(Control control, int type, Listener listener) {
            this.control = control;
            this.type = type;
            this.listener = listener;
        }
    }

    private final List<Entry> entries = new ArrayList<Entry>();
    private boolean attached;

    /**
     * The entry is kept whether or not the listeners are attached, so a later attach installs it.
     */
    void add(Control control, int type, Listener listener) {
        entries.add(new Entry(control, type, listener));
        if (attached) {
            control.addListener(type, listener);
        }
    }

    void attach() {
        if (!attached) {
            attached = true;
            for (Entry entry : entries) {
                // Disposed controls are skipped, since SWT throws when a disposed widget is
                // touched.
                if (!entry.control.isDisposed()) {
                    entry.control.addListener(entry.type, entry.listener);
                }
            }
        }
    }

    void detach() {
        if (attached) {
            attached = false;
            for (Entry entry : entries) {
                if (!entry.control.isDisposed()) {
                    entry.control.removeListener(entry.type, entry.listener);
                }
            }
        }
    }
}

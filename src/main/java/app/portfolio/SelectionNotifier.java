package app.portfolio;

import com.sme3.ui.main.MainWindow;

/**
 * Tells the main window that a view's selection changed, so its menus follow.
 */
class SelectionNotifier
{
    static void notifySelection(SortableRow[] rows) {
        MainWindow.getInstance().refreshMenus();
    }
}

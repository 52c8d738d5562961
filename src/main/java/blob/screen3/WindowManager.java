/*
 * Contract for the object that hosts an app's windows, each one a ScreenManager looked up by name.
 * Its default methods snapshot, restore and clear the windows' navigation state. saveWindows and
 * restoreWindows pair up through a list of SyncEntry keyed by window name.
 */
package blob.screen3;

import blob.activation.ActivatableNode;
import blob.nav3.NavStack;
import blob.screen2.ScreenManager;
import blob.connection3.SyncEntry;
import blob.common.Pair;
import blob.util.Action;
import blob.windows.ChildWindow;
import blob.windows.MainWindow;
import blob.windows.Window;

import java.util.List;

public interface WindowManager {
    void checkConnection();

    Window getControl(int i);

    boolean isReady();

    void addListener(ActivatableNode activatableNode);

    boolean isLoaded();

    void reloadState();

    void removeListener(ActivatableNode activatableNode);


    default void saveWindows(List<SyncEntry> list) {
        // The list is cleared first, so afterwards it holds exactly one entry per window in
        // getWindowList. Each entry pairs the window name with the result of its history's copy().
        list.clear();
        for (Pair<String, ScreenManager> entry : getWindowList()) {
            NavStack history = entry.second.getHistory().copy();
            list.add(new SyncEntry(entry.first, history));
        }
    }


    default void restoreWindows(List<SyncEntry> list) {
        // Entries whose name matches no window are skipped. A non-empty history is copied into the
        // window, and then popScreen runs. The first empty history returns at once, leaving the
        // whole list, including entries already applied, in place. The list is cleared only when
        // the loop finishes.
        for (SyncEntry entry : list) {
            ScreenManager window = getWindow(entry.key);
            if (window != null) {
                NavStack history = entry.value;
                if (history.isNotEmpty()) {
                    window.getHistory().copyFrom(history);
                    window.popScreen();
                } else {
                    return;
                }
            }
        }
        list.clear();
    }

    void refreshAll();

    blob.nav3.Screen<?, ?, ?>[] getComponents();

    ScreenManager getWindow(String str);

    List<Pair<String, ScreenManager>> getWindowList();

    WindowSettings getSettings();

    void release();

    default void clearWindowTargets() {
        for (Pair<String, ScreenManager> entry : getWindowList()) {
            // Sets every listed window's screen to null.
            entry.second.setScreen((blob.nav3.Screen<?, ?, ?>) null);
        }
    }

    void pause();

    MainWindow getControls();

    void resume();

    void showComponent(blob.nav3.Screen<?, ?, ?> component, Action.Action1<blob.nav3.Screen<?, ?, ?>> action);

    void showNamedComponent(String name, blob.nav3.Screen<?, ?, ?> component, Action.Action1<blob.nav3.Screen<?, ?, ?>> action);

    Screen getScreen(String str);

    void handleControl(blob.nav3.Screen<?, ?, ?> component);

    void attachWindow(ChildWindow childWindow);

    void flush();

    void layout();

    List<String> getDisplayInfo();
}

/*
 * Base for window managers that hold one Screen and a listener list, routing component loads
 * through the screen's window tree and telling listeners when the shown component changes.
 * submitComponent may swap a kind-1 component for a custom-layout screen before loading.
 * loadComponent schedules the change, and once it is applied it notifies listeners before running
 * the caller's action. checkConnection and reloadState move each window's navigation history into
 * and out of the project's event channel local items, then pause or resume the screen. The screen
 * field is dereferenced throughout, so it must be set before any of these run.
 */
package blob.screen3;

import blob.activation.ActivatableNode;
import blob.page.Page;
import blob.connstate.TopState;
import blob.factory6.BaseComponent;
import blob.format.Formats;
import blob.customlayout.CustomLayoutScreen;
import blob.afs.ProjectScreen;
import blob.screen.DesktopScreen;
import blob.connection3.SyncState;
import blob.ui.Metrics;
import blob.util.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractHost<T extends Screen> implements WindowManager {
    public final DesktopScreen context;
    public T screen;
    /**
     * Copy-on-write, so a listener can add or remove listeners while being notified without a
     * ConcurrentModificationException; each loop walks a snapshot of the list.
     */
    private final List<ComponentListener> listeners = new CopyOnWriteArrayList<>();

    public AbstractHost(DesktopScreen context) {
        this.context = context;
    }

    @Override
    public boolean isReady() {
        // Not final, so a subclass can report readiness; this base always answers false.
        return false;
    }


    @Override
    public final void addListener(ActivatableNode listener) {
        listeners.add(listener);
    }

    @Override
    public final void removeListener(ActivatableNode listener) {
        listeners.remove(listener);
    }

    protected final void submitComponent(blob.nav3.Screen<?, ?, ?> component, Action.Action1<blob.nav3.Screen<?, ?, ?>> action) {
        // A kind-1 component is replaced only when the project sidebar has a page with behavior 3.
        // In that case the window tree's screen for 30 is given that page's id and the original
        // component to return to, and it is loaded instead. In every other case the component is
        // loaded as given.
        if (component.getKind() == 1) {
            ProjectScreen projectScreen = context.getProject();

            Page config = projectScreen.sidebar.findLayoutByBehavior(3);
            if (config != null) {
                CustomLayoutScreen screen = (CustomLayoutScreen) this.screen.getWindowTree().getScreen(30);
                screen.layoutId = config.pageId;
                screen.returnScreen = (BaseComponent) component;
                loadComponent(screen, action);
                return;
            }

        }

        loadComponent(component, action);
    }

    private void loadComponent(blob.nav3.Screen<?, ?, ?> component, Action.Action1<blob.nav3.Screen<?, ?, ?>> action) {
        // Both steps run only in the callback, after the window tree applies the change, and
        // listeners hear about it before the caller's action runs.
        screen.getWindowTree().scheduleChange(component, comp -> {
            notifyListeners(comp);
            action.exec(comp);
        });
    }

    @Override
    public final void handleControl(blob.nav3.Screen<?, ?, ?> component) {
        notifyListeners(component);
    }

    public final void notifyListeners(blob.nav3.Screen<?, ?, ?> component) {
        for (ComponentListener listener : listeners) {
            listener.onComponentChanged(component);
        }
    }

    protected final void pollListeners() {
        for (ComponentListener listener : listeners) {

        }
    }

    protected final void refreshListeners() {
        for (ComponentListener listener : listeners) {
            listener.onRefresh();
        }
    }

    @Override
    public final void checkConnection() {
        ProjectScreen project = context.getProject();

        SyncState state = project.eventChannel;

        // While the event queue's top state is RECONNECTING, nothing is restored and the saved
        // local items stay in the list for a later call.
        boolean reconnecting = project.eventQueue.state.top == TopState.RECONNECTING;

        if (!reconnecting) {
            restoreWindows(state.localItems);
        }

        screen.onPause();
    }


    @Override
    public final void reloadState() {
        ProjectScreen project = context.getProject();

        // The snapshot is taken before window targets are cleared, so it captures the histories as
        // they stood before the clear.
        saveWindows(project.eventChannel.localItems);

        clearWindowTargets();
        screen.onResume();

    }
    
    @Override
    public List<String> getDisplayInfo() {
        // Three readable lines: pixel size, OS scaling and estimated diagonal size in inches.
        List<String> result = new ArrayList<>();
        result.add("Pixel: " + Metrics.pixelWidth + "x" + Metrics.pixelHeight);

        result.add("OS Scaling: " + Formats.formatDecimal(Metrics.osScale, 1, false));
        result.add("Size (estimate): " + Formats.formatDecimal(Metrics.diagonalInches, 1, false) + "\"");
        return result;
    }
}

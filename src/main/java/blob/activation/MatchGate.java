/*
 * Exposes a Boolean that is true while the window manager holds a screen with the wanted screenId
 * that also passes the optional tag state check and the optional matcher. Activation, refreshes
 * and component changes recompute the value by scanning every component. A read while nothing
 * observes the node triggers a fresh scan first. A set that comes from another sender is not
 * stored. Instead it drives navigation on the control registered for typeId: a transition in
 * progress is resumed, otherwise the screen goes back. When no such control exists, false is
 * propagated.
 */
package blob.activation;

import blob.devson.JsonObject;
import blob.nav3.Screen;
import blob.navpage.LayoutPage;
import blob.screen2.ScreenManager;
import blob.screen3.WindowManager;

public final class MatchGate extends ActivatableNode {

    private final Matcher2 matcher;
    private final int typeId;
    private final JsonObject tag;

    /**
     * When true, an update that matches the current value is still propagated, so observers are
     * notified again. When false, such an update is dropped.
     */
    public boolean forward;

    public MatchGate(WindowManager manager, int screenId, JsonObject tag) {
        this(manager, screenId, null, tag);
    }

    public MatchGate(WindowManager manager, int screenId, LayoutPage matcher, JsonObject params) {
        super(manager, Boolean.FALSE);
        this.matcher = matcher;
        typeId = screenId;
        tag = params;
    }

    public final Boolean activate() {
        if (observers.isEmpty()) {
            onActivate();
        }
        // This calls super.getValue because the overridden getValue calls back into this method,
        // and using it here would recurse forever.
        return (Boolean) super.getValue();
    }

    @Override
    protected final void onActivate() {
        Screen[] screens = manager.getComponents();
        for (int i = 0; i < screens.length; ++i) {
            Screen component;
            if ((component = screens[i]) != null) {
                if (matches(component)) {
                    update(Boolean.TRUE, this);
                    return;
                }
            }
        }
        update(Boolean.FALSE, this);
    }

    private void update(Boolean value, Object sender) {
        // Booleans are compared by reference, which works for the Boolean.TRUE and Boolean.FALSE
        // constants that the scans pass in.
        if (super.getValue() == value) {
            if (forward) {
                super.propagate(value, sender);
            }
            return;
        }
        if (sender == this) {
            super.propagate(value, sender);
        } else {
            // A change coming from outside is turned into navigation on the owning screen.
            blob.screen3.Screen component;
            if ((component = manager.getControl(typeId)) == null) {
                super.propagate(Boolean.FALSE, sender);
                return;
            }
            ScreenManager windowTree;
            if ((windowTree = component.getWindowTree()).transitioning) {
                component.getWindowTree().resumeCurrent(true);
            } else {
                windowTree.navigateBack();
            }
        }
    }

    @Override
    public final void onComponentChanged(Screen component) {
        // A non-matching change can still leave another screen matching, so the whole component
        // list is rescanned instead of setting false.
        if (matches(component)) {
            update(Boolean.TRUE, this);
        } else {
            onActivate();
        }
    }

    @Override
    public final void onRefresh() {
        onActivate();
    }

    @Override
    public final void propagate(Object value, Object sender) {
        update((Boolean) value, sender);
    }

    @Override
    public final Object getValue() {
        return activate();
    }

    private boolean matches(Screen<?, ?, ?> component) {
        if (component.screenId == typeId) {
            if (tag == null || component.matchesState(tag)) {
                if (matcher == null) {
                    return true;
                } else {
                    return matcher.matches(component);
                }
            }
        }
        return false;
    }

    public interface Matcher2 {
        boolean matches(Screen<?, ?, ?> component);
    }
}

package blob.cell;

import blob.control4.Control;
import blob.control4.ControlListener;
import blob.element.LayoutItem;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.util.Action;
import blob.util2.Promise;
import blob.widget3.ActorPanel;

/**
 * Shows a cell through one view actor and keeps it bound to the cell's main control: initialize
 * activates the control, and every change of it updates the view.
 */
public class CellView<V extends Actor, C extends Cell> extends ActorPanel implements ControlListener {
    public final C cell;
    public final V view;
    /** The cell's main control once initialized; null when none is assigned. */
    public Control control;
    /** The cell's label with the control's placeholders filled in. */
    public String label;
    protected final String styleClass;

    public CellView(ScreenManager screen, C cell, V view) {
        this(screen, cell, view, "");
    }

    public CellView(ScreenManager screen, C cell, V view, String styleClass) {
        super(screen);
        this.cell = cell;
        this.view = view;
        this.styleClass = styleClass;
        this.label = cell.getMainControl() == null ? "" : cell.getMainControl().expandTemplate(cell.label);
        addChild(view);
    }

    @Override
    protected LayoutItem createScene() {
        return view;
    }

    /**
     * Binds the cell's main control and activates it; the view is updated once it is active. A
     * view that is drawn again after dispose (a channel strip's item) is bound again the same way.
     */
    public Promise<Void> initialize() {
        final Control found = cell.getMainControl();
        if (this.control != null) {
            this.control.removeListener(this);
            this.control.deactivate();
        }
        this.control = found;
        if (found == null) {
            updateView();
            return Promise.resolved(null);
        }
        this.label = found.expandTemplate(cell.label);
        found.addListener(this);
        return found.activate().then(v -> {
            updateView();
        });
    }

    /** Whether the view has something to show: no control, or an enabled one. */
    public boolean isDisplayable() {
        return control == null || control.isEnabled();
    }

    /** Shows the view only while it is displayable. */
    protected void updateView() {
        view.setVisible(isDisplayable());
    }

    /** Called once the page's changes are stored; refreshes the view either way. */
    public void updateOnCommit(boolean success) {
        refresh();
    }

    @Override
    public void notifyValue(Object value, int vr, boolean force) {
        updateView();
    }

    @Override
    public void refresh() {
        updateView();
    }

    @Override
    public void onActiveChanged(boolean active) {
        updateView();
    }

    @Override
    public void dispose() {
        if (control != null) {
            control.removeListener(this);
            control.deactivate();
            control = null;
        }
        super.dispose();
    }

    /**
     * Follows the value text of one control, as picked for a colour or style, and hands it to the
     * listener whenever it changes.
     */
    public static final class ControlPicker implements ControlListener {
        private final Action.Action1<String> listener;
        private Control control;
        private String value;

        public ControlPicker(String value, Action.Action1<String> listener) {
            this.value = value;
            this.listener = listener;
        }

        public void setControl(Control control) {
            clear();
            this.control = control;
            control.addListener(this);
            control.activate();
            pick();
        }

        public void clear() {
            if (control != null) {
                control.removeListener(this);
                control.deactivate();
                control = null;
            }
        }

        private void pick() {
            String text = control.getValueText();
            if (text != null && !text.equals(value)) {
                value = text;
                listener.exec(text);
            }
        }

        @Override
        public void notifyValue(Object value, int vr, boolean force) {
            pick();
        }

        @Override
        public void refresh() {
            pick();
        }

        @Override
        public void onActiveChanged(boolean active) {
            if (active) {
                pick();
            }
        }
    }
}

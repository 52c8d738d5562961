/*
 * Shows one insert slot of a track, either as the module's image or as its name over a grid, and
 * opens a slot screen when tapped. bindItem uses this panel's index to pick the slot. It hides the
 * panel when the mixer has no effects or the slot is empty. Otherwise it registers a listener on
 * the slot's fx path, so onValueChanged refreshes the display on every change. Touch events drive
 * a TouchButton built with this panel, and onClick switches screens. dispose must run to remove
 * the registered listener.
 */
package blob.diagram;

import blob.screens.SlotPanel;
import blob.anim.Button;
import blob.atlas.PathPrefix;
import blob.image.Widget;
import blob.mixer37.MixerBase;
import blob.gesture.TouchButton;
import blob.mixer13.InsertSlot;
import blob.mixer13.ParamKeys;
import blob.mixer34.BoundNode;
import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.mixer34.PathUtil;
import blob.nav3.Screen;
import blob.rack2.Module;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.ClickListener;
import blob.widget2.Label;
import blob.widget3.ActorPanel;
import blob.traversal.RegisteredListener;

public final class DiagramPanel extends ActorPanel implements ClickListener, ChangeListener {


    private final Button grid;
    /**
     * Insert slot picked by bindItem; onValueChanged dereferences it, so it must be set before any
     * change arrives.
     */
    private InsertSlot currentPlot;
    /**
     * Non-null only while the fx listener is registered; dispose unregisters and clears it.
     */
    private RegisteredListener registration;
    private final Widget axes = new Widget(screenMgr, PathPrefix.PREFIX);
    private final Label title = new Label(screenMgr, "");
    private final TouchButton interaction = new TouchButton(this, this, null);
    /**
     * Position in the track's inserts array that this panel shows, and the single key handed to
     * the slot screen in onClick.
     */
    private final int index;
    private Track selectedItem;

    public DiagramPanel(ScreenManager screenManager, int index) {
        super(screenManager);
        this.index = index;
        this.grid = new Button(screenManager, "diagram-grid");
        grid.setVisible(false);
        addChild(grid);
        addChild(axes);
        addChild(title);
    }

    public final void bindItem(Track track, MixerBase<?> context) {
        // Stored before any check, so onClick still has a track even when the panel ends up
        // hidden.
        this.selectedItem = track;
        if (context.effects == null) {
            setVisible(false);
            return;
        }
        final InsertSlot[] plots = track.getInserts();
        // An index equal to or past the array length hides the panel, e.g. index 4 with 4 inserts.
        if (index >= plots.length) {
            setVisible(false);
            return;
        }
        this.currentPlot = plots[index];
        if (currentPlot == null) {
            setVisible(false);
            return;
        }
        if (currentPlot.processor == null) {
            setVisible(false);
            return;
        }
        // Listens on the slot path joined with "fx", with this panel as the listener, on the
        // track's host.
        registration = new RegisteredListener(PathUtil.join(currentPlot.getPath(), "fx"), this);
        registration.register(selectedItem.host);
        // Runs the change handler once with null arguments, which it ignores, so the display
        // matches the current state without waiting for a change.
        onValueChanged(null, null, null);
    }

    @Override
    public final void dispose() {
        super.dispose();
        // The null check lets dispose run after bindItem returned early; clearing the field makes
        // a second dispose a no-op.
        if (registration != null) {
            registration.unregister();
            registration = null;
        }
    }

    @Override
    public final void onBoundsChanged() {
        // All three children get the full bounds and sit stacked on the same area.
        grid.layout(originX, originY, boundsWidth, boundsHeight);
        axes.layout(originX, originY, boundsWidth, boundsHeight);
        title.layout(originX, originY, boundsWidth, boundsHeight);
    }

    // Shows the module's image, or its name over the grid when there is no image.
    private void updateFrom(Module<?> module) {
        axes.setLookup(module.getTag());
        // Order matters: title visibility is read from axes after setLookup, and the grid copies
        // the title's visibility.
        title.setVisible(!axes.isVisible());
        grid.setVisible(title.isVisible());
        if (!axes.isVisible()) {
            title.setText(module.getModuleName());
        }
    }

    @Override
    public final boolean onDown(int screenX, int screenY, int pointer, int button) {
        // Only down events are refused while disabled; up and drag still pass through, so a press
        // that began while enabled can finish.
        if (!enabled) {
            return false;
        }
        return handleDown(screenX, screenY, pointer, button);
    }

    @Override
    public final boolean onUp(int screenX, int screenY, int pointer, int button) {
        return handleUp(screenX, screenY, pointer, button);
    }

    @Override
    public final boolean onDragged(int screenX, int screenY, int pointer) {
        return handleDrag(screenX, screenY, pointer);
    }

    @Override
    public final boolean touchDown(float x, float y, int i) {
        // Records i as the touch mode and returns true to claim the touch.
        interaction.setMode(i);
        return true;
    }

    @Override
    public final void touchDragged(float x, float y) {
        interaction.hitTest(x, y);
    }

    @Override
    public final void touchUp(float x, float y, int i) {
        interaction.release();
    }

    @Override
    public final void onValueChanged(Node2 state, String path, Object value) {

        BoundNode plot;
        // Arguments are ignored; the rack parameter is read again from the slot's fx node on every
        // call.
        if ((plot = currentPlot.getNode("fx").getParam(ParamKeys.RackParams.rack)) == null) {
            // Clears the lookup so no old image stays set while the panel is hidden.
            axes.setLookup((String) null);
            setVisible(false);
        } else {
            Module<?> state2 = (Module<?>) plot.node;
            updateFrom(state2);
            setVisible(true);
        }
    }

    @Override
    public final void onClick(int id) {
        // The screen registered as 68 must be a SlotPanel, or the cast throws.
        SlotPanel panel = (SlotPanel) screenMgr.getScreen(68);
        Screen screen = panel;
        // The slot screen gets the track's route index plus a one-element key array holding this
        // panel's index, and only then becomes current.
        panel.slotIndex = selectedItem.route.index;
        screen.setKeys(new int[]{index});
        screenMgr.setScreen(screen);
    }
}

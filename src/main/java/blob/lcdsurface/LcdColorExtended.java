/*
 * Touch-type surface (type id 5) with the same LCD color handling as the button variant. It also
 * holds two helpers that the button variant reuses: the config migration that splits one combined
 * lcd-colors controller into eight, and the binder that ties each lcd-color control to a knob.
 */
package blob.lcdsurface;

import blob.util2.Promise;
import blob.surface.ControlBinding;
import blob.mixservice.ServiceContext;
import blob.control3.Control;
import blob.device.MidiDevice2;
import blob.device.MidiSender;
import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.mapping.ControllerSlots;
import blob.surface2.SurfaceBase;
import blob.surface2.TouchSurface;

import java.util.ArrayList;
import java.util.List;

public final class LcdColorExtended extends TouchSurface {
    private final LcdColorSet colorSet = new LcdColorSet();

    public LcdColorExtended(MidiDevice2 midiDevice2) {
        super(midiDevice2);
    }

    @Override
    public final int getTypeId() {
        return 5;
    }

    @Override
    public final Promise<Void> createResult(MidiSender<?> midiSender) {
        return requestVersion(midiSender).then(v -> {
            this.colorSet.selectColorMode(this.patch);
        });
    }

    @Override
    public final List<Control> accepts(ServiceContext context) {
        List<Control> controls = super.accepts(context);
        this.colorSet.addColorFeatures(this.context, this.surfaceType, controls, context, this.owners);
        return controls;
    }

    @Override
    public final ControlBinding createBinder(ServiceContext context) {
        return new LcdColorTask(this.context, context, super.createBinder(context));
    }

    @Override
    public final boolean migrateConfig(JsonObject jsonObject) {
        // Uses | so that super's migration still runs after the color mapping; true means either
        // one changed the config.
        return mapLcdColors(jsonObject) | super.migrateConfig(jsonObject);
    }

    // Spreads the combined "lcd-colors" actions over eight per-color controllers, interleaved by index.
    public static boolean mapLcdColors(JsonObject jsonObject) {
        DevsonArray controllers = jsonObject.getValue("controllers");
        JsonObject lcdColors = ControllerSlots.find(controllers, "lcd-colors");
        // Nothing is changed and false is returned when there is no combined entry or it has no
        // actions.
        if (lcdColors == null) {
            return false;
        }
        JsonObject[] actions = ControllerSlots.getActions(lcdColors);
        if (actions == null) {
            return false;
        }
        for (int i = 0; i < 8; i++) {
            JsonObject slot = ControllerSlots.findOrCreate(controllers, "lcd-color-" + i);
            ArrayList slotActions = new ArrayList();
            // Action j goes to slot j mod 8. With 20 actions, slot 0 gets 0, 8 and 16, slot 3 gets
            // 3, 11 and 19, and slot 7 gets 7 and 15; with fewer than eight actions, the higher
            // slots get an empty list.
            for (int j = i; j < actions.length; j += 8) {
                slotActions.add(actions[j]);
            }
            // Each slot's main actions are set from this list, whether the slot was found or newly
            // created.
            ControllerSlots.setActions(slot, "main", slotActions);
        }
        return true;
    }

    /**
     * Wraps the surface's own binder and, after that binder populates, adds a pending assignment
     * for each of the eight lcd-color controls.
     */
    static final class LcdColorTask extends SurfaceBase.DelegatingBinder {
        public LcdColorTask(MidiDevice2 midiDevice2, ServiceContext context, ControlBinding binder) {
            super(midiDevice2, context, binder);
        }

        @Override
        public final void populate() {
            super.populate();
            for (int i = 0; i < 8; i++) {
                this.pending.put("lcd-color-" + i, new ControlBinding.IndexedAssignable(i) {
                    @Override
                    public final void assign(Control control) {
                        // Sends to the control's first slot the MIDI label looked up for
                        // knb-index, so lcd-color-i follows knb-i.
                        control.dispatchToFirstSlot(LcdColorTask.this.config.getMidiLabel(LcdColorTask.this.name, LcdColorTask.this.registry.findUuid("knb-" + this.index), 3));
                    }
                });
            }
        }
    }
}

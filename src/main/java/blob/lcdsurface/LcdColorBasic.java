/*
 * Button-type surface (type id 4) that adds eight lcd-color controls and one shared color feature
 * through an LcdColorSet, then sets that feature's color mode once the device version request
 * resolves.
 */
package blob.lcdsurface;

import blob.util2.Promise;
import blob.surface.ControlBinding;
import blob.mixservice.ServiceContext;
import blob.control3.Control;
import blob.device.MidiDevice2;
import blob.device.MidiSender;
import blob.devson.JsonObject;
import blob.surface2.ButtonSurface;

import java.util.List;

public final class LcdColorBasic extends ButtonSurface {
    private final LcdColorSet colorSet = new LcdColorSet();

    public LcdColorBasic(MidiDevice2 midiDevice2) {
        super(midiDevice2);
    }

    @Override
    public final int getTypeId() {
        return 4;
    }

    @Override
    public final Promise<Void> createResult(MidiSender<?> midiSender) {
        // Relies on accepts having already run, because selectColorMode uses the color feature
        // that addColorFeatures creates.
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
        return new LcdColorExtended.LcdColorTask(this.context, context, super.createBinder(context));
    }

    @Override
    public final boolean migrateConfig(JsonObject jsonObject) {
        // The non-short-circuit | runs both migrations every time; the result is true if either
        // one changed the config.
        return LcdColorExtended.mapLcdColors(jsonObject) | super.migrateConfig(jsonObject);
    }
}

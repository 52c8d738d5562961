/*
 * Tempo label for the primary parameter of one effect slot. bind registers on the slot's rack
 * path, and every change there re-runs refresh, which drops the old parameter, reads the current
 * module and binds that module's primary parameter. When the module has no primary parameter,
 * refresh hides the view instead. formatValue adds the module name as an extra first line.
 */
package blob.fx2;

import blob.mixer37.MixerBase;
import blob.fx4.ParamKeys;
import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.mixer34.PathUtil;
import blob.model3.Model;
import blob.rack2.Module;
import blob.rack2.Rack;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.ValueListener;
import blob.traversal.RegisteredListener;

public final class EffectSlotView extends BeatLabel implements ChangeListener {

    private String description;
    public ValueListener valueListener;

    private Rack<?> rack;
    private RegisteredListener registration;

    private int slotIndex;

    public EffectSlotView(ScreenManager sm) {
        super(sm, true);
        position.y = Metrics.unitHeight * 1.3f;
    }

    @Override
    public final void setVisible(boolean visible) {
        super.setVisible(visible);
        // Visibility changes are passed on to valueListener when one is set.
        if (valueListener != null) {
            valueListener.onChanged(visible);
        }
    }

    public final void bind(MixerBase<?> mixer, int index) {
        slotIndex = index;
        rack = mixer.effects;

        String path = PathUtil.join(rack.getPath(), ParamKeys.rackKey, index);
        registration = new RegisteredListener(path, this);
        registration.register(rack);

        refresh();
    }

    @Override
    public final void dispose() {
        if (registration != null) {
            registration.unregister();
        }

        super.dispose();
    }

    @Override
    protected final String formatValue(float value) {
        return description + "\n" + super.formatValue(value);
    }

    private void refresh() {
        // BeatLabel's dispose releases only the previous model and the blink timer, so the rack
        // registration stays active.
        super.dispose();

        Module mod = rack.modules.get(slotIndex);
        // description is set before bind because bind's first refreshText already uses it through
        // formatValue.
        this.description = mod.getModuleName();

        Model model = mod.primaryParam();
        if (model == null) {
            setLabelText("");
            setVisible(false);
            return;
        }

        bind(model);
        setVisible(true);
    }

    @Override
    public final void onValueChanged(Node2 source, String path, Object value) {
        refresh();
    }

}

package blob.show;

import blob.paths.EventRouter;
import blob.mixer37.MixerBase;
import blob.mixer21.ChannelStrings;
import blob.model3.Model;
import blob.prefs.BoolPref;

/**
 * Four boolean preferences whose keys come from the channel strings, each registered with the
 * controller.
 */
public final class PresetFlags {
    public Model<Boolean> preampToggle;
    public Model<Boolean> nameToggle;
    public Model<Boolean> colorToggle;
    public Model<Boolean> hpfToggle;
    /**
     * The same four flags under the names the scene decoder sets them by, from bits 0 to 3 of a
     * stored scene's flag byte, in the order above.
     */
    public Model<Boolean> lockInputs, lockOutputs, lockEffects, lockRouting;

    public PresetFlags(MixerBase<?> context, ChannelStrings settings) {
        EventRouter controller = context.getController();
        preampToggle = new BoolPref(controller, settings.getTitle(), 0);
        controller.addHandler(preampToggle);
        nameToggle = new BoolPref(controller, settings.getTopic(), 0);
        controller.addHandler(nameToggle);
        colorToggle = new BoolPref(controller, settings.getOwner(), 0);
        controller.addHandler(colorToggle);
        hpfToggle = new BoolPref(controller, settings.getMotd(), 0);
        controller.addHandler(hpfToggle);
        lockInputs = preampToggle;
        lockOutputs = nameToggle;
        lockEffects = colorToggle;
        lockRouting = hpfToggle;
    }
}

/*
 * Collects the mixer settings a user can edit into named groups. When built with hp set, it also
 * keeps a headphone-mode flag whose changes enable or disable the owning processor. The
 * constructor creates and registers that flag. getParameters reads the owner's channels and model
 * ranges on every call, so it reflects the current bindings.
 */
package blob.config6;

import blob.mixer34.DataModelLeaf;
import blob.mixer34.DataModelNode;
import blob.mixer30.MixerUi24;
import blob.paths.EventRouter;
import blob.mixer29.MatrixTrack;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer33.ParameterProvider;
import blob.processor2.BaseProcessor;
import blob.settings3.ItemList;
import blob.settings3.Setting;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

public final class MixConfigProvider extends DataModelNode implements DataListener, ParameterProvider {

    private final BaseProcessor owner;

    /**
     * Null unless the constructor got hp true; getParameters relies on that null to skip the
     * Global group.
     */
    public Model<Boolean> headphonesAsMix;

    public MixConfigProvider(BaseProcessor owner, boolean hp) {
        this.owner = owner;
        final EventRouter handlers = owner.getController();
        if (hp) {
            // Stored under key var.hpaux with default false. Adding it to the controller's router
            // and listening to it means a change reaches dataChanged and then owner.setEnabled.
            headphonesAsMix = owner.adapterFactory.forBoolean("var.hpaux", false);
            handlers.addHandler(headphonesAsMix);
            headphonesAsMix.addListener((DataListener) this);
        }
    }

    private void setHeadphonesAsMix(Boolean mode) {
        owner.setEnabled(mode);
    }

    @Override
    public final List<ItemList<Setting<?>>> getParameters() {
        List<ItemList<Setting<?>>> out = new ArrayList<>();

        if (headphonesAsMix != null) {
            ItemList<Setting<?>> g = new ItemList<>("Global");
            g.add(new Setting<>("Headphones as Mix", headphonesAsMix).setTag(
                    "ui.headMode.help"));
            out.add(g);
        }

        ItemList<Setting<?>> g = new ItemList<>("Mix / Matrix config");
        // Walks the mix bus range: with start 16 and length 6, c runs 0 to 5 and reads channels 16
        // to 21. Assumes owner.model is a MixerUi24.
        for (int c = 0; c < ((MixerUi24) owner.model).mixType.length; c++) {
            Track mc = owner.channels[c
                    + ((MixerUi24) owner.model).mixType.start];
            Model<?> param;
            // Channels without a matrix-mode binding get no entry, and an empty group is left out
            // below.
            if ((param = mc.mainMix.getBinding(MatrixTrack.matrixMode)) != null) {
                g.add(new Setting<>(mc.config.nameValue.getText(), param)
                        .setTag("ui.mixMode.help"));
            }
        }
        if (!g.items.isEmpty()) {
            out.add(g);
        }

        // The first channel of the main range supplies the EQ and compressor link bindings from
        // its link leaf.
        DataModelLeaf mc = owner.channels[((MixerUi24) owner.model).mainType.start].link;
        Model<?> eqLink = mc.getBinding("eL");
        Model<?> compLink = mc.getBinding("cL");

        g = new ItemList<>("Main Channel");
        g.add(new Setting<>("EQ Link", eqLink));
        g.add(new Setting<>("Comp Link", compLink));

        out.add(g);
        return out;
    }

    @Override
    public final void dataChanged(Object newValue, Object oldValue) {
        setHeadphonesAsMix((Boolean) newValue);
    }

}

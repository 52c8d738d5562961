/*
 * Builds one "Mix Mode" settings section with one entry per mix-bus channel, each bound to the
 * mode binding of that channel's "busCfg" node and labelled with the channel's name text.
 */
package blob.mixer28;

import blob.slmixer.MixerDevice;
import blob.mixer37.MixerBase;
import blob.mixer13.ParamKeys;
import blob.mixer33.ParameterProvider;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.settings3.ItemList;
import blob.settings3.Setting;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the options for each of the mix bus modes.
 */
public final class MixModeSection
        extends DataModelNode
        implements ParameterProvider {
    private final MixerBase<?> context;

    public MixModeSection(MixerDevice mixer) {
        this.context = mixer;
    }

    // ---- Settings Factory ----

    @Override
    public final List<ItemList<Setting<?>>> getParameters() {
        List list = new ArrayList();
        ItemList section = new ItemList<>("Mix Mode");
        // Indices are offset by mixType.start: with start 8 and length 4, channels 8 to 11 are
        // read, and a length of zero still returns the empty "Mix Mode" section.
        for (int i = 0; i<context.model.mixType.length; i++) {
            Track ch = context.channels[i + context.model.mixType.start];
            Model mode = ch.host.getNode("busCfg").getBinding(ParamKeys.mode);
            section.add(new Setting<>(
                    ch.config.nameValue.getText(), mode)
                    .setTag("sl.mixMode.help"));
        }
        list.add(section);
        return list;
    }
}

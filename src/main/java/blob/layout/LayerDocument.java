package blob.layout;

import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.devson.annotation.FieldInfo;
import blob.mixer12.ChannelConfig;
import blob.mixer37.MixerBase;
import blob.spec.LayerSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved layer set ("layer.json"): the layers in order, the bus list and the channel tracks
 * that layers can hold.
 */
public final class LayerDocument {
    @FieldInfo(label = "layers")
    public List<LayerSpec> layers = new ArrayList<>();
    @FieldInfo(label = "buses")
    public List<BusEntry> buses = new ArrayList<>();
    @FieldInfo(label = "effects")
    public List<ChannelConfig> effects = new ArrayList<>();

    /**
     * Converts channel tracks saved in the old format to channel references of this mixer.
     * Returns true when any was converted, so the document should be written again.
     */
    public final boolean attach(MixerBase<?> mixer) {
        boolean converted = false;
        for (ChannelConfig config : effects) {
            converted |= config.load(mixer);
        }
        return converted;
    }

    public final JsonObject toJson() {
        return DevsonMapper.toDevsonObject(this, false);
    }
}

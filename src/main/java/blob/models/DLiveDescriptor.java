/*
 * Describes one mixer family with a fixed id, key and brand, a single mix output, label sources, a
 * meter config and a discovery driver read from JSON. getFirmwares links firmware lines to device
 * classes, and each returned part's createMixer builds a MixerDevice, an ExtDevice or an
 * AltDevice.
 */
package blob.models;

import blob.avantis.AvantisProduct;
import blob.choice.Holder;
import blob.effects11.Compressor;
import blob.discovery.BaseDiscovery;
import blob.dlive.DLiveDriver;
import blob.devson.JsonObject;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.pafl2.PaflFollowLabel;
import blob.device10.PartBase;
import blob.slots2.Selection;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

import java.util.Collections;
import java.util.List;

public final class DLiveDescriptor
        extends BaseMixer {
    public DLiveDescriptor() {
        super("dLive");
    }

    @Override
    public final int getId() {
        return 11;
    }

    @Override
    public final String getKey() {
        return "ah_dlive";
    }

    @Override
    public final int getBrandId() {
        return 1;
    }

    @Override
    public final BaseDiscovery createPanel(JsonObject data, Selection prefs) {
        // The prefs argument goes unused, and the driver is built from the JSON data alone.
        return new DLiveDriver(data);
    }

    @Override
    public final VersionNumber parseCommand(String text) {
        // Version text is parsed with DottedVersion.parseHex, while the firmware parts list their
        // versions through DottedVersion.ofHex.
        return DottedVersion.parseHex(text);
    }

    @Override
    public final List<MixOutput> getMixOutputs() {
        return Collections.singletonList(new MixOutput("dLive", 0));
    }

    @Override
    public final Holder<String>[] getChannelLabels() {
        return AvantisProduct.buildMixSources(64, 32);
    }

    @Override
    public final Compressor getMeterConfig() {
        return new PaflFollowLabel();
    }

    @Override
    public final String getNotes() {
        return "dlive";
    }

    @Override
    public final PartBase[] getFirmwares(int count) {
        // All three parts share this descriptor's delegate and the caller's count, and the order
        // runs from the base line to the gTg line.
        return new PartBase[]{new ModelInfo(this.delegate, count), new UfxModelInfo(this.delegate, count), new GtgModelInfo(this.delegate, count)};
    }
}

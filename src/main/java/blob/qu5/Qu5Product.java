/*
 * Describes one mixer product to the framework. Fixed getters return its id, key, brand id and
 * notes, three mix outputs and twelve channel labels. The factory methods build a fresh panel,
 * meter config, version number or firmware unit on each call. Each firmware unit wraps the
 * inherited delegate mixer.
 */
package blob.qu5;

import blob.choice.Holder;
import blob.effects11.Compressor;
import blob.discovery.BaseDiscovery;
import blob.devson.JsonObject;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.device10.PartBase;
import blob.preset2.VersionedFactory;
import blob.sqcompressor.SqCompressor;
import blob.slots2.Selection;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

import java.util.Arrays;
import java.util.List;

public final class Qu5Product extends BaseMixer {
    public Qu5Product() {
        super("Qu");
    }

    @Override
    public final int getId() {
        return 24;
    }

    @Override
    public final String getKey() {
        return "ah_qu5";
    }

    @Override
    public final int getBrandId() {
        return 1;
    }

    @Override
    public final BaseDiscovery createPanel(JsonObject data, Selection sel) {
        // The selection argument is not read; the panel depends only on the JSON data.
        return new VersionedFactory(data);
    }

    @Override
    public final VersionNumber parseCommand(String arg) {
        return DottedVersion.parse(arg, 2, 10);
    }

    @Override
    public final List<MixOutput> getMixOutputs() {
        // The second argument of each MixOutput runs 0, 1, 2, the same as its position in the
        // list.
        return Arrays.asList(
                new MixOutput("Qu-5", 0),
                new MixOutput("Qu-6", 1),
                new MixOutput("Qu-7", 2)
        );
    }

    @Override
    public final Holder<String>[] getChannelLabels() {
        return createMixLabels(12);
    }

    @Override
    public final Compressor getMeterConfig() {
        return new SqCompressor();
    }

    @Override
    public final String getNotes() {
        return "qu5";
    }

    @Override
    public final PartBase[] getFirmwares(int minor) {
        // Always yields a one-element array, so every minor value maps to a single Qu5Unit built
        // with that minor.
        return new PartBase[]{new Qu5Unit(this.delegate, minor)};
    }
}

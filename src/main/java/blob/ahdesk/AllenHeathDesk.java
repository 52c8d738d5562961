package blob.ahdesk;

import blob.choice.Holder;
import blob.effects11.Compressor;
import blob.discovery.BaseDiscovery;
import blob.devson.JsonObject;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.device10.PartBase;
import blob.preset3.PresetAltBasic;
import blob.preset3.PresetAltV190;
import blob.preset3.PresetBasic;
import blob.preset3.PresetExtBasic;
import blob.preset3.PresetExtV190;
import blob.preset3.PresetFullV190;
import blob.preset3.PresetWideBasic;
import blob.preset3.PresetWideV190;
import blob.qulink.MixerConnection;
import blob.sqcompressor.SqCompressor;
import blob.slots2.Selection;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

import java.util.Arrays;
import java.util.List;

/**
 * Product entry for the first Qu series (Qu-16, Qu-24, Qu-32, Qu-Pac and Qu-SB), found by the Qu
 * finder; each model code has its own firmware table.
 */
public final class AllenHeathDesk extends BaseMixer {
    public AllenHeathDesk() {
        super("Qu");
    }

    @Override
    public final int getId() {
        return 1;
    }

    @Override
    public final String getKey() {
        return "ah_qu";
    }

    @Override
    public final int getBrandId() {
        return 1;
    }

    @Override
    public final BaseDiscovery createPanel(JsonObject data, Selection sel) {
        return new MixerConnection(data);
    }

    @Override
    public final VersionNumber parseCommand(String arg) {
        return DottedVersion.parse(arg, 2, 10);
    }

    @Override
    public final List<MixOutput> getMixOutputs() {
        // The indices are the model codes the finder reports for these names.
        return Arrays.asList(
                new MixOutput("Qu-16", 0),
                new MixOutput("Qu-24", 1),
                new MixOutput("Qu-32", 2),
                new MixOutput("Qu-Pac", 3),
                new MixOutput("Qu-SB", 4)
        );
    }

    @Override
    public final Holder<String>[] getChannelLabels() {
        // Four mono and three stereo mixes.
        return createMixLabels(7);
    }

    @Override
    public final Compressor getMeterConfig() {
        return new SqCompressor();
    }

    @Override
    public final String getNotes() {
        return "qu";
    }

    /**
     * Qu-16, Qu-24 and Qu-32 have their own layouts; Qu-Pac and Qu-SB share the 32 channel one.
     * Each table holds the 1.82 part, then the 1.9x part.
     */
    @Override
    public final PartBase[] getFirmwares(int code) {
        switch (code) {
            case 0:
                return new PartBase[]{new PresetBasic(delegate, code), new PresetFullV190(delegate, code)};
            case 1:
                return new PartBase[]{new PresetAltBasic(delegate, code), new PresetAltV190(delegate, code)};
            case 2:
                return new PartBase[]{new PresetWideBasic(delegate, code), new PresetWideV190(delegate, code)};
            case 3:
            case 4:
                return new PartBase[]{new PresetExtBasic(delegate, code), new PresetExtV190(delegate, code)};
            default:
                return new PartBase[0];
        }
    }
}

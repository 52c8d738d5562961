package blob.ahconsole;

import blob.choice.Holder;
import blob.effects11.Compressor;
import blob.discovery.BaseDiscovery;
import blob.devson.JsonObject;
import blob.iq.ModelDevice;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.device10.PartBase;
import blob.pafl2.PaflFollowLabel;
import blob.setup.MixerSetup;
import blob.slots2.Selection;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

import java.util.Arrays;
import java.util.List;

/**
 * Product entry for the iLive system, reached through its iDR MixRack; the model code is the
 * rack's index, which also picks its channel layout.
 */
public final class AllenHeathConsole extends BaseMixer {
    public AllenHeathConsole() {
        super("iLive");
    }

    @Override
    public final int getId() {
        return 17;
    }

    @Override
    public final String getKey() {
        return "ah_ilive";
    }

    @Override
    public final int getBrandId() {
        return 1;
    }

    @Override
    public final BaseDiscovery createPanel(JsonObject data, Selection sel) {
        return new ModelDevice(data);
    }

    @Override
    public final VersionNumber parseCommand(String arg) {
        return DottedVersion.parse(arg, 2, 10);
    }

    @Override
    public final List<MixOutput> getMixOutputs() {
        // The indices are the ones ModelDevice gives these racks.
        return Arrays.asList(
                new MixOutput("iDR-64", 0),
                new MixOutput("iDR-48", 1),
                new MixOutput("iDR-32", 2),
                new MixOutput("iDR-16", 3),
                new MixOutput("iDR-10", 4),
                new MixOutput("iDR-0", 5)
        );
    }

    @Override
    public final Holder<String>[] getChannelLabels() {
        // One label per bus of the rack's layout (DeviceSettings.busCount).
        return createMixLabels(32);
    }

    @Override
    public final Compressor getMeterConfig() {
        return new PaflFollowLabel();
    }

    @Override
    public final String getNotes() {
        return "ilive";
    }

    @Override
    public final PartBase[] getFirmwares(int code) {
        return new PartBase[]{new MixerSetup(delegate, code)};
    }
}

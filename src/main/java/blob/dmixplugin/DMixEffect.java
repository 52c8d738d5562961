/*
 * Describes the device type to the host: its identifiers and brand number, one mix output, the
 * driver used for its panel, the meter configuration, version parsing and channel labels. Only
 * slot 0 gets a firmware part, a MixSlot that later builds the MixModule.
 */
package blob.dmixplugin;

import blob.choice.Holder;
import blob.effects11.Compressor;
import blob.discovery.BaseDiscovery;
import blob.dmix.DMixDriver;
import blob.sqcompressor.SqCompressor;
import blob.devson.JsonObject;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.device10.PartBase;
import blob.slots2.Selection;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

import java.util.Collections;
import java.util.List;

public final class DMixEffect extends BaseMixer {
    public DMixEffect() {
        super("dMix");
    }

    @Override
    public final int getBrandId() {
        return 9;
    }

    @Override
    public final List<MixOutput> getMixOutputs() {
        return Collections.singletonList(new MixOutput("dmix 128", 0));
    }

    @Override
    public final BaseDiscovery createPanel(JsonObject configuration, Selection context) {
        return new DMixDriver(configuration);
    }

    @Override
    public final PartBase[] getFirmwares(int slotNumber) {
        // Slot 0 gives exactly one MixSlot. Any other slot number, negative ones included, gives
        // an empty array rather than null.
        return slotNumber == 0 ?
                new PartBase[]{new MixSlot(this.delegate, slotNumber)} : new PartBase[0];
    }

    @Override
    public final int getId() {
        return 22;
    }

    @Override
    public final String getKey() {
        return "dmix";
    }

    @Override
    public final Compressor getMeterConfig() {
        return new SqCompressor();
    }

    @Override
    public final boolean requiresLogin() {
        return false;
    }

    @Override
    public final VersionNumber parseCommand(String version) {
        return DottedVersion.parse(version, 2, 10);
    }

    @Override
    public final Holder<String>[] getChannelLabels() {
        return createMixLabels(23);
    }

    @Override
    public final String getNotes() {
        return "va_dmix";
    }
}

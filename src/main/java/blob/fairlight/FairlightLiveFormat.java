/*
 * Defines the Fairlight Live mixer type on top of BaseMixer as a set of fixed answers: its ids and
 * key, one mix output, 32 channel labels, a LiveCompressor meter configuration, and a dotted
 * version parser. It needs no login and is neither legacy nor disabled. Its only firmware part is
 * a ProjectBlock built on the inherited delegate, and that block is what creates the
 * TrackController that runs the mixer.
 */
package blob.fairlight;

import blob.monitoraux.AuxMixAccess;
import blob.codec.LiveCompressor;
import blob.effects11.Compressor;
import blob.discovery.BaseDiscovery;
import blob.devson.JsonObject;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.device10.PartBase;
import blob.slots2.Selection;
import blob.choice.Holder;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

import java.util.Collections;
import java.util.List;

public final class FairlightLiveFormat extends BaseMixer {
    public FairlightLiveFormat() {
        super("Fairlight Live");
    }

    @Override
    public final int getId() {
        // The id is 27; the label set holds 32.
        return 27;
    }

    @Override
    public final int getBrandId() {
        return 11;
    }

    @Override
    public final String getKey() {
        return "bfl";
    }

    @Override
    public final List<MixOutput> getMixOutputs() {
        // A single output, named like the mixer and numbered 0.
        return Collections.singletonList(new MixOutput("Fairlight Live", 0));
    }

    @Override
    public final Holder<String>[] getChannelLabels() {
        return this.createMixLabels(32);
    }

    @Override
    public final Compressor getMeterConfig() {
        return new LiveCompressor();
    }

    @Override
    public final String getNotes() {
        return "bfl";
    }

    @Override
    public final boolean isLegacy() {
        return false;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final boolean requiresLogin() {
        return false;
    }

    @Override
    public final VersionNumber parseCommand(String text) {
        return DottedVersion.parse(text, 1, 10);
    }

    @Override
    public final BaseDiscovery createPanel(JsonObject event, Selection selection) {
        return new AuxMixAccess(event, selection);
    }

    @Override
    public final PartBase[] getFirmwares(int count) {
        // Returns exactly one part, and count goes unchanged to the ProjectBlock constructor.
        return new PartBase[]{new ProjectBlock(super.delegate, count)};
    }
}

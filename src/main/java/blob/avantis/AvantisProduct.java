/*
 * Describes the Avantis mixer model to the rest of the program: fixed id, key and brand numbers, a
 * single mix output, a discovery panel built from the given JSON config, version parsing, the
 * channel label list and the firmware variants. getFirmwares hands back a new instance of each of
 * the four Avantis device classes for the requested slot, all sharing this mixer's delegate. Each
 * variant reports its own version list.
 */
package blob.avantis;

import blob.choice.Holder;
import blob.discovery.BaseDiscovery;
import blob.effects11.Compressor;
import blob.devson.JsonObject;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.pafl2.PaflFollowLabel;
import blob.device10.PartBase;
import blob.fl.AvantisProvider;
import blob.slots2.Selection;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AvantisProduct extends BaseMixer {
    public AvantisProduct() {
        super("Avantis");
    }

    @Override
    public final int getId() {
        return 10;
    }

    @Override
    public final String getKey() {
        return "ah_avantis";
    }

    @Override
    public final int getBrandId() {
        return 1;
    }

    @Override
    public final BaseDiscovery createPanel(JsonObject config, Selection selection) {
        return new AvantisProvider(config);
    }

    @Override
    public final VersionNumber parseCommand(String command) {
        return DottedVersion.parse(command, 2, 10);
    }

    @Override
    public final List<MixOutput> getMixOutputs() {
        return Collections.singletonList(new MixOutput("Avantis", 0));
    }

    @Override
    public final Holder<String>[] getChannelLabels() {
        // That is 56 mono mixes followed by 28 stereo mixes.
        return buildMixSources(0x38, 0x1c);
    }

    public static Holder<String>[] buildMixSources(int mixCount, int stereoCount) {
        List<Holder<String>> sources = new ArrayList<>();

        // Mix i carries value i - 1, so Mix 1 through Mix 56 map to 0 through 55.
        for (int i = 1; i <= mixCount; i++) {
            sources.add(Holder.of("Mix " + i, i - 1));
        }

        // Stereo Mix i carries mixCount + i, so Stereo Mix 1 is 57 and Stereo Mix 28 is 84.
        for (int i = 1; i <= stereoCount; i++) {
            sources.add(Holder.of("Stereo Mix " + i, mixCount + i));
        }

        return sources.toArray(new Holder[0]);
    }

    @Override
    public final Compressor getMeterConfig() {
        return new PaflFollowLabel();
    }

    @Override
    public final String getNotes() {
        return "avantis";
    }

    @Override
    public final PartBase[] getFirmwares(int slot) {
        // The variants are listed from the 1.11/1.13 one up to the 2.x one.
        return new PartBase[]{
                new AvantisBasicDevice(this.delegate, slot),
                new AvantisBusDevice(this.delegate, slot),
                new AvantisNeqDevice(this.delegate, slot),
                new AvantisCompDevice(this.delegate, slot)
        };
    }
}

/*
 * Describes the X32/M32 mixer family: its discovery panel, meter config and key, how a firmware
 * string becomes a version, and the firmware profiles to match against. getFirmwares builds a new
 * profile of each of nine kinds on every call, and getLatestFirmware takes entry 0 of that list.
 * getChannelLabels yields 23 labels valued 0-22.
 */
package blob.x32;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class X32Model extends blob.mixer15.BaseMixer {
    public X32Model() {
        super("X32/M32");
    }

    @Override
    public final blob.discovery.BaseDiscovery createPanel(blob.devson.JsonObject jsonObject, blob.slots2.Selection selection) {
        return new blob.oscconsole.ConsoleDiscovery(jsonObject);
    }

    @Override
    public final blob.version3.VersionNumber parseCommand(String str) {
        // only the part before the first '-' is parsed
        if (str.indexOf(45) != -1) {
            str = str.split("-")[0];
        }
        return blob.version3.DottedVersion.parse(str, 5, 10);
    }

    @Override
    public final blob.device10.PartBase getLatestFirmware(int i) {
        // Builds all nine profiles to return one, and depends on getFirmwares keeping the newest
        // first.
        return getFirmwares(i)[0];
    }

    @Override
    public final List<blob.mixer15.MixOutput> getMixOutputs() {
        return Collections.singletonList(new blob.mixer15.MixOutput("X32/M32", 0));
    }

    @Override
    public final blob.choice.Holder<String>[] getChannelLabels() {
        // i counts across all three groups, so "Bus 1" to "Bus 16" get 0-15, "Mtx 1" to "Mtx 6"
        // get 16-21, and "Mono" gets 22.
        ArrayList arrayList = new ArrayList();
        int i = 0;
        for (int i2 = 1; i2 <= 16; i2++) {
            arrayList.add(blob.choice.Holder.of("Bus ".concat(String.valueOf(i2)), i));
            i++;
        }
        for (int i3 = 1; i3 <= 6; i3++) {
            arrayList.add(blob.choice.Holder.of("Mtx ".concat(String.valueOf(i3)), i));
            i++;
        }
        arrayList.add(blob.choice.Holder.of("Mono", i));
        return (blob.choice.Holder[]) arrayList.toArray(new blob.choice.Holder[0]);
    }

    @Override
    public final blob.effects11.Compressor getMeterConfig() {
        return new blob.labels.PlayModeLabels();
    }

    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final String getKey() {
        return "mt_x32";
    }

    @Override
    public final String getNotes() {
        return "xm32";
    }

    @Override
    public final int getBrandId() {
        return 0;
    }

    // newest firmware first
    @Override
    public final blob.device10.PartBase[] getFirmwares(int i) {
        // Each call builds nine fresh profiles, all bound to the same delegate and index i.
        return new blob.device10.PartBase[]{new BusDcaBlock(this.delegate, i), new UsrRoutBlock(this.delegate, i), new RoutingBlock(this.delegate, i), new LowResFilterBlock(this.delegate, i), new DcaSoloBlock(this.delegate, i), new DualGeqBlock(this.delegate, i), new FrequencyEqBlock(this.delegate, i), new SimpleDynamicsBlock(this.delegate, i), new BasicEffectBlock(this.delegate, i)};
    }
}

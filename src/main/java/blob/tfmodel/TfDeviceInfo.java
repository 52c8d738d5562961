/*
 * Describes the TF family: fixed brand, id and key, a discovery descriptor built from connection
 * params, one TfSlotConfig part per format, version parsing, four model entries and the mix-bus
 * labels.
 */
package blob.tfmodel;

import blob.choice.Holder;
import blob.device7.TfDeviceDescriptor;
import blob.discovery.BaseDiscovery;
import blob.labels.PlayModeLabels;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.devson.JsonObject;
import blob.device10.PartBase;
import blob.effects11.Compressor;
import blob.slots2.Selection;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Yamaha TF series (TF1, TF3, TF5, TF-RACK).
 */
public final class TfDeviceInfo extends BaseMixer {

    public TfDeviceInfo() {
        super("TF");
    }

    @Override public final int getBrandId() { return 5; }
    @Override public final int getId() { return 15; }
    @Override public final String getKey() { return "yam_tf"; }

    @Override public final BaseDiscovery createPanel(JsonObject params, Selection selection) {
        // A null params object is replaced with a new one, sm is added only when the selection is
        // valid, and multicast is always set true.
        if (params == null) params = new JsonObject();
        if (selection.valid) params.putBoolean("sm", true);
        params.putBoolean("multicast", true);
        return new TfDeviceDescriptor(params);
    }

    @Override public final PartBase[] getFirmwares(int formatId) {
        // -1 means no parts
        if (formatId == -1) return new PartBase[0];
        // Any other formatId, including ones other than 1 and 2, yields one part; those other
        // values get the TfSlotConfig defaults.
        return new PartBase[]{ new TfSlotConfig(this.delegate, formatId) };
    }

    @Override public final VersionNumber parseCommand(String deviceVersion) {
        // Every "V" is removed before parsing, so "V4.50" is parsed as "4.50".
        return DottedVersion.parse(deviceVersion.replace("V", ""), 2, 10);
    }

    @Override public final List<MixOutput> getMixOutputs() {
        return Arrays.asList(
            new MixOutput("TF1", 0),
            new MixOutput("TF3", 1),
            new MixOutput("TF5", 2),
            new MixOutput("TF-RACK", 3)
        );
    }

    @Override public final Holder<String>[] getChannelLabels() {
        List<Holder<String>> out = new ArrayList<>();
        int idx = 0;
        // Eight mono labels, Mix 1 to Mix 8 (indices 0 to 7), come first. Then i runs 9, 11 ...
        // 19, giving six pairs from Mix 9/10 to Mix 19/20 (indices 8 to 13), fourteen labels in
        // all.
        for (int i = 1; i <= 8; i++)  out.add(Holder.of("Mix " + i, idx++));
        for (int i = 9; i <= 20; i += 2) out.add(Holder.of("Mix " + i + "/" + (i + 1), idx++));
        return out.toArray(new Holder[0]);
    }

    @Override public final Compressor getMeterConfig() { return new PlayModeLabels(); }

    @Override public final String getNotes() { return "yamaha-tf"; }
}

/*
 * Describes one mixer model to the rest of the program: fixed brand and model ids, a lookup key,
 * the panel connector to build from JSON, one firmware part, three output variants, 24 channel
 * labels and a meter configuration. The base class gets the display name "CL" at construction.
 * getFirmwares passes the inherited delegate, together with the caller's start value, to ClParams.
 */
package blob.cl;

import blob.choice.Holder;
import blob.clremote.ModelConnector;
import blob.effects11.Compressor;
import blob.discovery.BaseDiscovery;
import blob.devson.JsonObject;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.device10.PartBase;
import blob.labels.PlayModeLabels;
import blob.slots2.Selection;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

import java.util.Arrays;
import java.util.List;

public final class ClType extends BaseMixer {
    public ClType() {
        super("CL");
    }

    @Override
    public final int getBrandId() {
        return 5;
    }

    @Override
    public final int getId() {
        return 25;
    }

    @Override
    public final String getKey() {
        return "yam_cl";
    }

    @Override
    public final boolean isLegacy() {
        return false;
    }

    @Override
    public final BaseDiscovery createPanel(JsonObject json, Selection selection) {
        // The 25 passed here is the same value getId returns, so the connector is tied to this
        // model's id. The selection argument is not used.
        return new ModelConnector(json, 25);
    }    

    @Override
    public final PartBase[] getFirmwares(int start) {
        return new PartBase[] { new ClParams(delegate, start) };
    }

    @Override
    public final VersionNumber parseCommand(String s) {
        // The first character of the command is dropped before parsing. A one-character string
        // therefore parses an empty input, and an empty string makes substring throw
        // StringIndexOutOfBoundsException.
        return DottedVersion.parse(s.substring(1), 2, 10);
    }

    @Override
    public final List<MixOutput> getMixOutputs() {
        return Arrays.asList(
                new MixOutput("CL1", 0),
                new MixOutput("CL3", 1),
                new MixOutput("CL5", 2));
    }
    
    @Override
    public final Holder<String>[] getChannelLabels() {
        return createMixLabels(24);
    }

    @Override
    public final Compressor getMeterConfig() {
        return new PlayModeLabels();
    }

    @Override
    public final String getNotes() {
        return "ycl";
    }

}

/*
 * Registers a console family with the base mixer: its id, key, brand, mix labels, meter config and
 * the list of model outputs. createPanel builds the remote server used for discovery, and connect
 * turns a reported type into a mixer. It does this by asking the base for the latest firmware part
 * of that type id. getFirmwares maps each of the ids 0 to 4 to one part class bound to this
 * family's delegate and gives an empty array for any other id.
 */
package blob.siperf;

import blob.discovery.BaseDiscovery;
import blob.slots2.Selection;
import blob.choice.Holder;
import blob.config4.SessionConfigV1;
import blob.config4.SessionConfigV2;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.mixer15.ModelNotSupportedException;
import blob.remote2.RemoteServer;
import blob.labels.PlayModeLabels;
import blob.siview.SiPresetResolver;
import blob.synthhost.SynthHost;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.versionconfig.VersionConfig;
import blob.device10.ConnectionInfo;
import blob.device10.PartBase;
import blob.effects11.Compressor;

import java.util.Arrays;
import java.util.List;

public final class SiDevice extends BaseMixer {

    public SiDevice() {
        super("Si");
    }

    @Override
    public final int getId() {
        return 3;
    }

    @Override
    public final String getKey() {
        return "sc_si";
    }

    @Override
    public final int getBrandId() {
        return 2;
    }

    @Override
    public final BaseDiscovery createPanel(JsonObject config, Selection selection) {
        RemoteServer server = new SiPresetResolver(config);
        if (config != null) {
            // 1337 is the fallback passed to getInt when the key is absent; with a null config the
            // server keeps its own port.
            server.setPort(config.getInt("hiqnetAddr", 1337));
        }
        return server;
    }

    @Override
    public final MixerBase<?> connect(ConnectionInfo pack) throws ModelNotSupportedException {
        PartBase part = findPart(pack.type);
        // An unsupported type is reported with the model name and this family.
        if (part == null)
            throw new ModelNotSupportedException(pack.model, this);

        return part.createMixer();
    }

    @Override
    public final VersionNumber parseCommand(String value) {
        // Strips every "V", so a string like "V1.8" is parsed as "1.8"; the 5 and 10 are passed
        // through to DottedVersion.parse.
        value = value.replace("V", "");
        return DottedVersion.parse(value, 5, 10);
    }

    @Override
    public final List<MixOutput> getMixOutputs() {
        // Each output's number is the id that getFirmwares handles and the number
        // SiPresetResolver.resolvePort returns for the same model family.
        return Arrays.asList(
                new MixOutput("Si Performer", 2),
                new MixOutput("Si Expression", 1),
                new MixOutput("Si Impact", 3),
                new MixOutput("Si Impact V2.0", 4),
                new MixOutput("Si Compact", 0)
        );
    }

    @Override
    public final Holder<String>[] getChannelLabels() {
        // Labels for 14 mixes, the mix count SiExpressionDevice also sets.
        return createMixLabels(14);
    }

    @Override
    public final Compressor getMeterConfig() {
        return new PlayModeLabels();
    }

    @Override
    public final String getNotes() {
        return "siperf1";
    }

    /** The part of a model id (the single entry of getFirmwares), null for an unknown id. */
    private PartBase findPart(int id) {
        return getLatestFirmware(id);
    }

    @Override
    public final PartBase[] getFirmwares(int id) {

        // Each call creates a new part for the id.
        if (1 == id)
            return new PartBase[]{new SiPerformerDevice(delegate, id)};

        if (2 == id)
            return new PartBase[]{new VersionConfig(delegate, id)};

        if (4 == id)
            return new PartBase[]{new SessionConfigV1(delegate, id)};

        if (3 == id)
            return new PartBase[]{new SessionConfigV2(delegate, id)};

        if (0 == id) {
            return new PartBase[]{new SynthHost(delegate, id)};
        }

        // Other ids have no part.
        return new PartBase[0];
    }
}

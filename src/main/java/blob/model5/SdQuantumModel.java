/*
 * Describes the SD / Quantum console to the application. It builds a ConsoleConnector for
 * discovery, one SdSection per requested part index and a single SD mix output, supplies fixed
 * identifiers and reports no routing support.
 */
package blob.model5;

import blob.slots2.Selection;
import blob.choice.Holder;
import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.osc2.ConsoleConnector;
import blob.labels.PlayModeLabels;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.device10.PartBase;
import blob.effects11.Compressor;

import java.util.Collections;
import java.util.List;

public final class SdQuantumModel extends BaseMixer
{
    public SdQuantumModel()
    {
        super("SD / Quantum");
    }

    @Override
    public final int getBrandId()
    {
        return 8;
    }

    @Override
    public final int getId()
    {
        // The id is 21.
        return 21;
    }

    @Override
    public final BaseDiscovery createPanel(JsonObject jsonObject, Selection selection)
    {
        // The selection is ignored; only the JSON parameters configure the connector.
        return new ConsoleConnector(jsonObject);
    }

    @Override
    public final PartBase[] getFirmwares(int i)
    {
        // Each call builds a new one-element array holding an SdSection for the given index.
        return new PartBase[]{new SdSection(delegate, i)};
    }

    @Override
    public final VersionNumber parseCommand(String s)
    {
        // The input string is not parsed, and every call yields version 1.0.
        return DottedVersion.of(1, 0);
    }

    @Override
    public final List<MixOutput> getMixOutputs()
    {
        return Collections.singletonList(new MixOutput("SD", 0));
    }

    @Override
    public final Holder<String>[] getChannelLabels()
    {
        // An empty raw array, so no channel labels are offered.
        return new Holder[0];
    }

    @Override
    public final Compressor getMeterConfig()
    {
        return new PlayModeLabels();
    }

    @Override
    public final String getNotes()
    {
        return "dsd";
    }

    @Override
    public final String getKey()
    {
        return "dc_sd";
    }

    @Override
    public final boolean supportsRouting()
    {
        return false;
    }
}

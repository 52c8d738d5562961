/*
 * Describes the "DM7" mixer to the framework. It gives fixed brand and device ids plus a key,
 * builds the discovery panel from JSON options, lists one firmware part per usable port, parses
 * version strings, and offers two mix outputs and 48 channel labels.
 */
package blob.yamaha2;

import blob.discovery.BaseDiscovery;
import blob.slots2.Selection;
import blob.choice.Holder;
import blob.devson.JsonObject;
import blob.dm7.Dm7Plugin;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.labels.PlayModeLabels;
import blob.device10.PartBase;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.effects11.Compressor;

import java.util.Arrays;
import java.util.List;

public final class Dm7Device extends BaseMixer
{
    public Dm7Device()
    {
        super("DM7");
    }

    @Override
    public int getBrandId()
    {
        return 5;
    }

    @Override
    public int getId()
    {
        return 20;
    }

    @Override
    public String getKey()
    {
        return "yam_dm7";
    }

    @Override
    public BaseDiscovery createPanel(JsonObject d, Selection sel)
    {
        // Null options become a fresh JsonObject. A valid selection adds "sm" = true before the
        // options go to Dm7Plugin.
        if (d == null)
            d = new JsonObject();

        if (sel.valid)
            d.putBoolean("sm", true);

        return new Dm7Plugin(d);
    }

    @Override
    public PartBase[] getFirmwares(int portNumber)
    {
        // Port -1 yields no parts. Any other port yields one Dm7Unit bound to the delegate mixer.
        if (portNumber == -1)
            return new PartBase[0];

        return new PartBase[]{new Dm7Unit(delegate, portNumber)};
    }

    @Override
    public VersionNumber parseCommand(String versionString)
    {
        // Removes every "V" before parsing, so "V1.72" is parsed as "1.72".
        return DottedVersion.parse(versionString.replace("V", ""), 2, 10);
    }

    @Override
    public List<MixOutput> getMixOutputs()
    {
        return Arrays.asList(
            new MixOutput("DM7", 0),
            new MixOutput("DM7C", 1));

    }

    @Override
    public Holder<String>[] getChannelLabels()
    {
        // Builds labels for 48 channels.
        return createMixLabels(48);
    }

    @Override
    public Compressor getMeterConfig()
    {
        return new PlayModeLabels();
    }

    @Override
    public String getNotes()
    {
        return "yamaha-dm7";
    }
}

/*
 * Describes one mixer model to the framework: a fixed numeric id, a key, a brand id, three output
 * variants, six channel labels, a meter configuration and a notes string. It also builds the
 * discovery panel from a JSON bundle and parses version text with DottedVersion. getFirmwares
 * returns two parts, a plain EffectGroup and a DcaGroup, both built on the inherited delegate and
 * the brand id the caller passes in.
 */
package blob.effects2;

import blob.choice.Holder;
import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.effects11.Compressor;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.device10.PartBase;
import blob.protocol.CqDiscovery;
import blob.slots2.Selection;
import blob.sqcompressor.SqCompressor;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

import java.util.Arrays;
import java.util.List;

public final class CqEffect extends BaseMixer
{
    public CqEffect()
    {
        super("CQ");
    }

    @Override
    public int getId()
    {
        return 16;
    }

    @Override
    public String getKey()
    {
        return "ah_cq";
    }

    @Override
    public int getBrandId()
    {
        return 1;
    }

    @Override
    public BaseDiscovery createPanel(JsonObject bundle, Selection selection)
    {
        return new CqDiscovery(bundle);
    }

    @Override
    public VersionNumber parseCommand(String s)
    {
        // DottedVersion does the parsing; the 2 and 10 passed here are its own parameters.
        return DottedVersion.parse(s, 2, 10);
    }

    @Override
    public List<MixOutput> getMixOutputs()
    {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove outputs; the
        // three outputs carry the indices 0, 1 and 2.
        return Arrays.asList(
                new MixOutput("CQ-20", 0),
                new MixOutput("CQ-18", 1),
                new MixOutput("CQ-12", 2));
    }

    @Override
    public Holder<String>[] getChannelLabels()
    {
        return createMixLabels(6);
    }

    @Override
    public Compressor getMeterConfig()
    {
        return new SqCompressor();
    }

    @Override
    public String getNotes()
    {
        return "cq";
    }

    @Override
    public PartBase[] getFirmwares(int brandId)
    {
        // A new array and new part objects are built on each call, with the plain group placed
        // before the DCA group.
        return new PartBase[]{
                new EffectGroup(delegate, brandId),
                new DcaGroup(delegate, brandId)};
    }


}

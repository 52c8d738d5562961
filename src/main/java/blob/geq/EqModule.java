/*
 * Holds the shared parameter state of one EQ rack with two units, A and B. The constructor binds
 * each unit's on switch, 31 graphic gains and a parametric curve (low-cut, PEQ rows, four notches,
 * high-cut) to mixer addresses, and registers each model with the channel's event router. A string
 * rack-type model, wrapped in modeOption, selects which module findModule builds, and this object
 * listens for its changes. Geq31, Flex15Geq and Peq8 read the bands array back on reset, so every
 * view edits the same models.
 */
package blob.geq;

import blob.adapter2.AdapterFactory;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.rack2.Module;
import blob.rack2.ModuleInfo;
import blob.routing15.ModuleList;
import blob.scale.BaseScale;
import blob.sections.EffectParamBuilder;
import blob.track2.MixerChannel;
import blob.util.ArrayUtils;
import blob.validation.Validator;
import blob.dm7.addr.MixAddresses;
import blob.equalizer4.BandNode;
import blob.effects9.BypassEffect;
import blob.effects9.EffectBase;
import blob.od.ChoiceOption;

import java.util.ArrayList;
import java.util.List;

public final class EqModule extends EffectBase
{
    /**
     * Index in this array equals the findModule case it selects. The empty entry at 0 is also the
     * rack-type default, and it falls through to bypass.
     */
    private static final String[] SECTION_NAMES = {"", "31BandGEQ", "Flex15GEQ", "8BandPEQ"};

    /**
     * Constructor.
     * @param bankIndex The index of this EQ rack. (0-31)
     * @param mixerChannelParam The channel whose rack this is.
     */
    public EqModule(final ModuleList moduleListParam, final int moduleIndex, final int bankIndex,
                    MixerChannel mixerChannelParam, MixAddresses addresses)
    {
        super(moduleListParam, moduleIndex, bankIndex, mixerChannelParam);
        moduleType = 1;

        allocatePorts(2);

        EventRouter c = mixerChannelParam.getController();
        AdapterFactory a = mixerChannelParam.adapterFactory;

        // Rack type starts as the empty section name and has no validators.
        Model<String> rackType = a.forString(MixAddresses.geqRackTypePath(bankIndex), SECTION_NAMES[0],
            new Validator[0]);
        c.addHandler(rackType);

        modeParam = a.forInt(MixAddresses.geqRackSlotSizePath(bankIndex), 1);
        c.addHandler(modeParam);

        for (int i = 0; i < bands.length; i++)
        {
            BandState b = new BandState();

            b.enabled = a.forBoolean(MixAddresses.geqOnPath(bankIndex, i), true);
            c.addHandler(b.enabled);

            // Thirty-one gain models per unit, each defaulting from meters.eqGain. Geq31Band later
            // binds the whole list as its levels.
            for (int k = 0; k < 31; k++)
            {
                Model<Float> ibg = a.forFloatDefault(MixAddresses.geqBandGainPath(bankIndex, i, k),
                    mixerChannelParam.meters.eqGain);
                c.addHandler(ibg);
                b.gains.add(ibg);
            }

            Peq8.Peq8Band curve = new Peq8.Peq8Band(mixerChannelParam.meters.curve);
            curve.setEnabled(b.enabled);

            // PEQ rows for unit i come from the bank's PEQ addresses, built with a row count of 8.
            BandNode[] bn = new EffectParamBuilder(mixerChannelParam, curve, addresses.createPeqAddresses(
                bankIndex), false).buildRows(i, 8);

            BandNode lcf = new BandNode.LowCutBand();
            Model<Float> lcffreq = a.forFloatDefault(MixAddresses.hpfFrequencyPath(bankIndex, i),
                mixerChannelParam.meters.lowCutFreq);
            c.addHandler(lcffreq);
            lcf.setFreq(lcffreq);
            Model<Integer> lct = a.forIntConverter(MixAddresses.hpfSlopePath(bankIndex, i), 12,
                mixerChannelParam.meters.getParam("lcT"));
            c.addHandler(lct);
            lcf.setType(lct);
            Model<Boolean> lcfe = a.forBoolean(MixAddresses.hpfOnPath(bankIndex, i), false);
            c.addHandler(lcfe);
            lcf.setEnabled(lcfe);

            BandNode hcf = new BandNode.HighCutBand();
            Model<Float> hcffreq = a.forFloatDefault(MixAddresses.lpfFrequencyPath(bankIndex, i),
                mixerChannelParam.meters.freqScale);
            c.addHandler(hcffreq);
            hcf.setFreq(hcffreq);
            Model<Integer> hct = a.forIntConverter(MixAddresses.lpfSlopePath(bankIndex, i), 12,
                mixerChannelParam.meters.getParam("hcT"));
            c.addHandler(hct);
            hcf.setType(hct);
            Model<Boolean> hcfe = a.forBoolean(MixAddresses.lpfOnPath(bankIndex, i), false);
            c.addHandler(hcfe);
            hcf.setEnabled(hcfe);

            // Four notch nodes, numbered 0 to 3, go after the PEQ rows and share the unit's curve.
            for (int bi = 0; bi < 4; bi++)
            {
                BandNode n = new BandNode(bi, curve);

                Model<Float> notchq = a.forFloatDefault(MixAddresses.notchQPath(bankIndex, i, bi),
                    mixerChannelParam.meters.qValue);
                c.addHandler(notchq);
                n.setQ(notchq);

                Model<Float> notchfreq = a.forFloatDefault(MixAddresses.notchFrequencyPath(bankIndex, i, bi),
                    mixerChannelParam.meters.freqScale);
                c.addHandler(notchfreq);
                n.setFreq(notchfreq);

                Model<Boolean> notche = a.forBoolean(MixAddresses.notchOnPath(bankIndex, i, bi), false);
                c.addHandler(notche);
                n.setEnabled(notche);

                bn = ArrayUtils.concat(bn, new BandNode[]{n});
            }

            // Final node order: low-cut first, then the PEQ rows, the four notches, and high-cut
            // last.
            bn = ArrayUtils.prepend(bn, lcf, BandNode.class);
            bn = ArrayUtils.concat(bn, new BandNode[]{hcf});

            curve.setBands(bn);

            curve.applyTo((Object) null);

            b.curve = curve;
            bands[i] = b;
        }

        // Wraps rackType with SECTION_NAMES as its choices. Registering this object as listener
        // and then calling setModuleIndex with the current value makes the starting module match
        // the stored rack type.
        modeOption = new ChoiceOption(rackType, SECTION_NAMES, (BaseScale) null);
        modeOption.defaultIndex = -1;
        modeOption.addListener((DataListener) this);
        setModuleIndex(modeOption.getValue());
    }

    /**
     * Index 1 builds Geq31 with one unit (A only). Index 2 builds Flex15Geq with both units, and 3
     * builds Peq8. Any other index, including 0, yields a bypass module.
     */
    @Override
    public Module<?> findModule(int index)
    {
        switch (index)
        {
            case 1:
                return new Geq31(this, 1);
            case 2:
                return new Flex15Geq(this);
            case 3:
                return new Peq8(this);
        }

        return new BypassEffect(this);
    }

    /**
     * Builds a new module instance for every section index on each call and pairs it with that
     * index.
     */
    @Override
    public ModuleInfo[] getChannels()
    {
        List<ModuleInfo> ret = new ArrayList<>();
        for (int i = 0; i < SECTION_NAMES.length; i++)
        {
            Module<?> m = findModule(i);
            ret.add(new ModuleInfo(m, i));
        }

        return ret.toArray(new ModuleInfo[0]);
    }

    /**
     * State of one EQ unit (A or B).
     */
    public static final class BandState
    {
        public Model<Boolean> enabled;
        public final List<Model<Float>> gains = new ArrayList<>();
        public Peq8.Peq8Band curve;
    }

    /**
     * Fixed at two units. Geq31 and Peq8 index it with 0 and 1 during reset.
     */
    public final BandState[] bands = new BandState[2];
}

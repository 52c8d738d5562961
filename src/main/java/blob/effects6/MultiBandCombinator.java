/*
 * Describes one five-band combinator whose controls sit in a block of 29 eqBands chosen by index,
 * so two instances can share a channel. reset binds thirteen global controls on the first 13 bands
 * of the block and wraps the crossover model in four frequency views. It then binds the meter-mode
 * choice and builds five Band nodes, each taking three bands plus a detector port and a gain curve
 * made by the BandFactory. Band exposes its models through BandState, and BandFilter supplies the
 * frequency mapping for the crossover views.
 */
package blob.effects6;

import blob.equalizer4.BandState;
import blob.model3.Model;
import blob.channel8.AbstractChannel;
import blob.format.Formats;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.config3.Options;
import blob.base2.BoolIntConverter;
import blob.base2.DelegatingBinding;
import blob.base2.NotBinding;
import blob.binding3.FloatProperty;
import blob.scale.BaseScale;
import blob.ek.DbConverter;
import blob.ek.DelegatingConverter;
import blob.ek.LogNamedScale;

import java.util.ArrayList;
import java.util.List;

public final class MultiBandCombinator extends BaseEffect implements Propagator
{
    // controls

    public Model<Boolean> active;
    /**
     * These models are reassigned on every reset, replacing any that callers already hold.
     */
    public Model<Integer> bandSolo;
    public Model<Float> mix;
    public Model<Float> attack;
    public Model<Float> release;
    public Model<Boolean> autoRelease;
    public Model<Float> sbc;
    public Model<Boolean> sbcOn;
    public Model<Float> crossover;
    public Model<Boolean> filter48Db;
    public Model<Integer> ratio;
    public Model<Float> threshold;
    public Model<Float> gain;
    public Model<Integer> meterMode;

    // collections

    public final Band[] bands = new Band[5];

    // config

    private final int paramOffset;
    /**
     * Chooses both the 29-band block and, inside Band, whether the detector ports are even or odd.
     */
    private final int index;
    private final BandFactory bandFactory;

    public MultiBandCombinator(AbstractChannel channel, int index, BandFactory bandFactory)
    {
        super(channel);
        this.index = index;
        // Each block has 29 bands: 13 global controls, five bands of three, and one meter mode (13
        // + 15 + 1). Index 1 therefore starts at band 29.
        this.paramOffset = index * 29;
        this.bandFactory = bandFactory;
    }

    @Override
    public final void reset()
    {
        active         = channel.eqBands[paramOffset].toggleBinding("Active", 1);

        bandSolo       = channel.eqBands[1 + paramOffset].choiceBinding("Band Solo", new String[]{ "Off", "1", "2", "3", "4", "5" });

        mix            = channel.eqBands[2 + paramOffset].simpleSliderBinding("Mix", 2);
        attack         = channel.eqBands[3 + paramOffset].sliderBinding("Attack", 0.0f, 19.0f, 1.0f, false, "", 0, 0);
        release        = channel.eqBands[4 + paramOffset].sliderBinding("Release", 20.0f, 3000.0f, 50.0f, true, " ms", 0, 0);
        autoRelease    = channel.eqBands[5 + paramOffset].toggleBinding("Auto Rel.", 1);
        sbc            = channel.eqBands[6 + paramOffset].sliderBinding("SBC", 1.0f, 10.0f, 1.0f, false, "", 0, 0);
        sbcOn          = channel.eqBands[7 + paramOffset].toggleBinding("SBC", 1);
        crossover      = channel.eqBands[8 + paramOffset].sliderBinding("X-Over", -50.0f, 50.0f, 1.0f, false, "", 0, 0.5f);
        filter48Db     = channel.eqBands[9 + paramOffset].toggleBinding("Filter", 1);
        ratio          = channel.eqBands[10 + paramOffset].choiceBinding("Ratio", new String[]{ "1.1", "1.2", "1.3", "1.5", "1.7", "2", "2.5", "3", "3.5", "4", "5", "7", "10", "Lim" });
        threshold      = channel.eqBands[11 + paramOffset].sliderBinding("Thr", -40.0f, 0.0f, 0.5f, false, " dB", 1, 1);
        gain           = channel.eqBands[12 + paramOffset].sliderBinding("Gain", -10.0f, 10.0f, 0.5f, false, " dB", 1, 0.5f);

        // There are only four crossover views for five bands, so band 4 gets a null level. Each
        // view wraps the single crossover model and swaps in a BandFilter over its own frequency
        // bounds, for example 60 to 200 for band 0.
        final List<Model<Float>> bandModels = new ArrayList<>();
        bandModels.add(new DelegatingBinding.OverrideDescriptorBinding<>(crossover, new BandFilter(crossover.getInfo(), 60, 200)));
        bandModels.add(new DelegatingBinding.OverrideDescriptorBinding<>(crossover, new BandFilter(crossover.getInfo(), 150, 1000)));
        bandModels.add(new DelegatingBinding.OverrideDescriptorBinding<>(crossover, new BandFilter(crossover.getInfo(), 500, 4000)));
        bandModels.add(new DelegatingBinding.OverrideDescriptorBinding<>(crossover, new BandFilter(crossover.getInfo(), 3000, 10000)));

        setParam("bandSolo",    bandSolo);

        setParam("mix",         mix);
        setParam(ParamKeys.DynamicsParams.attack,  attack);
        setParam(ParamKeys.DynamicsParams.release, release);
        setParam("autoRelease", autoRelease);
        setParam("sbc",         sbc);
        setParam("sbcOn",       sbcOn);
        setParam("xOver",       crossover);
        setParam("filter48Db",  filter48Db);
        setParam("ratio",       ratio);
        setParam("threshold",   threshold);
        setParam("gain",        gain);

        // meterMode must be bound before the band loop, because each Band passes it to the factory
        // when building its processors.
        meterMode = channel.eqBands[28 + paramOffset].choiceBinding("Peak Meter", Options.METER_MODES);
        final DataModelNode bandList = new ListModel();
        bandList.getProperties().name = "bands";
        bandList.getProperties().key = "bands";
        for (int i = 0; i < bands.length; i++)
        {
            final Model<Float> xOverModel = i < bandModels.size() ? bandModels.get(i) : null;
            // Band i uses the three bands starting at 13 + paramOffset + 3i. For index 1 and band
            // 4 that is 13 + 29 + 12 = 54, so it uses bands 54 to 56.
            final Band band = new Band(channel, i, 13 + paramOffset + i * 3, index, xOverModel, bandFactory, meterMode);
            bands[i] = band;
            bandList.addChild(band, false);
        }
        // The bands are added as a child list keyed bands, not as params.
        addChild(bandList, false);

        setParam("meterMode", meterMode);
        // The active toggle is stored under the key on.
        setParam("on", active);
    }

    /**
     * Supplies the two processors each Band needs: a default one for its detector port, and one
     * that derives the gain curve from that detector. Both receive the meter-mode choice.
     */
    public static interface BandFactory
    {
        BandControlBase createProcessor(FloatProperty source, Model<Integer> meterMode);

        BandControlBase createDefaultProcessor(Model<Integer> meterMode);
    }

    //
    // Band
    //

    public static final class Band extends DataModelNode implements BandState
    {
        /**
         * The detector is a channel port. The gainCurve is a new property whose source is built
         * from that detector.
         */
        private final FloatProperty detector;
        private final FloatProperty gainCurve;
        public final int bandIndex;
        private final Model<Float> level;
        public Model<Float> threshold;
        public Model<Float> gain;
        public Model<Boolean> on;

        public Band(AbstractChannel channel, int bandIndex, int offset, int index, Model<Float> level, BandFactory bandFactory, Model<Integer> meterMode)
        {
            // Ports interleave the two instances. bandIndex 2 with index 1 gives (2 << 1) + 1 = 5,
            // so A uses even ports and B uses odd ports.
            this.detector = channel.getPort((bandIndex << 1) + index);
            detector.source = bandFactory.createDefaultProcessor(meterMode);
            this.gainCurve = new FloatProperty();
            gainCurve.source = bandFactory.createProcessor(detector, meterMode);
            this.bandIndex = bandIndex;
            this.level = level;
            threshold = channel.eqBands[offset].sliderBinding("Thr ", -10.0f, 10.0f, 0.5f, false, " dB", 1, 0.5f);
            setParam(ParamKeys.DynamicsParams.thr, threshold);
            gain = channel.eqBands[offset + 1].sliderBinding("Gain", -10.0f, 10.0f, 0.5f, false, " dB", 1, 0.5f);
            setParam(ParamKeys.gain, gain);
            // The toggle is wrapped in NotBinding before being exposed as on and returned by
            // getEnabled.
            on = new NotBinding(channel.eqBands[offset + 2].toggleBinding("On", 1));
            setParam(ParamKeys.on, on);
        }

        /**
         * Band keeps no state of its own during updates; its values are held in the bound models
         * and ports.
         */
        @Override
        public final void update(Object inputGainData)
        {
            // do nothing
        }

        @Override
        public final FloatProperty getPrimaryHandle()
        {
            return detector;
        }

        @Override
        public final FloatProperty getSecondaryHandle()
        {
            return gainCurve;
        }

        /**
         * Returns the crossover view for bands 0 to 3 and null for band 4.
         */
        @Override
        public final Model<Float> getFreq()
        {
            return level;
        }

        @Override
        public final Model<Boolean> getEnabled()
        {
            return on;
        }

        @Override
        public final Model<Float> getGain()
        {
            return gain;
        }

        /**
         * Q, attack, release and ratio have no per-band model here and return null, so BandState
         * callers must handle null.
         */
        @Override
        public final Model<Float> getQ()
        {
            return null;
        }

        /**
         * The level slot carries the band's threshold.
         */
        @Override
        public final Model<Float> getLevel()
        {
            return threshold;
        }

        @Override
        public final Model<Float> getAttack()
        {
            return null;
        }

        @Override
        public final Model<Float> getRelease()
        {
            return null;
        }

        @Override
        public final Model<Float> getRatio()
        {
            return null;
        }

        @Override
        public final String getLongName()
        {
            // Names are one-based, so bandIndex 0 reads Band 1.
            return "Band " + (bandIndex + 1);
        }

        @Override
        public final String getShortName()
        {
            return "B " + (bandIndex + 1);
        }
    }

    /**
     * Holds the curve and selector handed to the factory-made processors. Because the class is
     * abstract, subclasses supply the DbConverter behaviour.
     */
    public abstract static class BandControlBase implements DbConverter
    {
        protected final FloatProperty curve;
        protected final Model<Integer> selector;

        public BandControlBase(FloatProperty curve, Model<Integer> selector)
        {
            this.curve = curve;
            this.selector = selector;
        }
    }

    public final BoolIntConverter createLayout()
    {
        // Builds a new converter on each call from the filter48Db model, which is set only by
        // reset, so call this after reset.
        return new BoolIntConverter(filter48Db, 64, 63);
    }

    @Override
    public final String getModuleName()
    {
        return "Combinator";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.MULTI_BAND_COMP;
    }

    @Override
    public final String getTag()
    {
        // DualCombinator returns this same tag.
        return "xm32_fx_39";
    }

    /**
     * Keeps the wrapped scale as its delegate but maps positions through a log scale between min
     * and max, so each crossover view shows its own frequency span.
     */
    static final class BandFilter extends DelegatingConverter
    {
        private final LogNamedScale freqRange;

        public BandFilter(BaseScale internalScale, float min, float max)
        {
            super(internalScale);
            this.freqRange = new LogNamedScale(min, max, 100, " Hz", 0);
        }

        @Override
        public final float valueToPosition(float logicalUnits)
        {
            return freqRange.valueToPosition(logicalUnits);
        }

        @Override
        public final float fractionToRaw(float position)
        {
            return freqRange.fractionToRaw(position);
        }

        @Override
        public final String formatNumber(float logicalUnits)
        {
            return freqRange.formatNumber(logicalUnits);
        }

        @Override
        public final String formatValue(float position)
        {
            // Converts the position to a frequency first, then formats it with
            // Formats.formatFrequency rather than with the log scale's formatNumber.
            final float frequency = fractionToRaw(position);

            return Formats.formatFrequency(frequency);
        }
    }
}

/*
 * Builds a dynamics page on a rack with three parts: a four-band section whose bands share
 * crossover frequencies, slope, time mode and an auto-gain switch; a four-band dynamic EQ; and
 * trim and bypass controls. All of these are bound to fixed indexes of the rack's params array.
 * reset creates and keys these children, and propagateSlot then pushes a value down to them, so
 * reset must run first. Together the bindings made here use each of params[0] through params[59]
 * exactly once. Nested range classes convert between raw stored numbers and the dB values shown.
 */
package blob.dynamics2;

import blob.ek.DbConverter;
import blob.binding3.FloatProperty;
import blob.buffer.FixedPoint;
import blob.choice.TextChoice;
import blob.equalizer4.BandState;
import blob.equalizer4.CurveProcessor;
import blob.dynparams.DbOffset;
import blob.dynparams.DbScale;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.model3.Model;
import blob.modules5.DynEq4;
import blob.modules5.ModulePage;
import blob.modules5.MultiBandComp;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;
import blob.range.FreqRange;
import blob.range.IntRange;
import blob.range.LogScaleRange;
import blob.range.OffsetDbRange;
import blob.dynamics11.SidechainRouting;
import blob.timing3.BindingHelper;

import java.util.ArrayList;
import java.util.List;

public final class DynamicsModule extends ModulePage<Rack<?>> {
    /**
     * Set in reset from the SlotModule's controller; stays null when the bank is some other rack
     * type.
     */
    public SidechainRouting filter;
    public BandGroup bandGroup;
    public EqBands eqBands;
    public Model<Float> level;
    public Model<Boolean> enabled;

    /**
     * All children are built later, in reset, so every field is null until then.
     */
    public DynamicsModule(SlotModule parent) {
        super(parent);
    }

    @Override
    public final void reset() {
        // Only a SlotModule bank supplies a controller; other banks get no filter child.
        if (this.bank instanceof SlotModule) {
            this.filter = ((SlotModule) this.bank).controller;
            this.filter.getProperties().key = "filter";
            this.addChild(this.filter, false);
        }

        this.bandGroup = new BandGroup(this.bank);
        this.bandGroup.getProperties().key = "bd4";
        this.addChild(this.bandGroup, false);

        // EqBands builds its bands only in reset, so reset is called here before the node is
        // attached. The bands read params[31] to params[58].
        this.eqBands = new EqBands(this.bank);
        this.eqBands.getProperties().key = "eq4";
        this.eqBands.reset();
        this.addChild(this.eqBands, false);

        // Trim uses params[0] and bypass uses params[59], the two indexes left outside the band
        // blocks.
        this.level = this.bank.params[0].floatBinding(new TrimParam());
        this.setParam(ParamKeys.InputParams.trim, this.level);
        this.enabled = this.bank.params[59].switchBinding(null, 0, 1);
        this.setParam(blob.fx4.ParamKeys.bypassKey, this.enabled);
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.DYNAMICS;
    }

    /**
     * One dynamic EQ band. Its bandHandle starts at 0, and its seven controls come from setup, not
     * the constructor.
     */
    public static final class EqBand extends DynEq4.DynEqBandBase {
        public EqBand(CurveProcessor processor, Rack<?> rack, int index, int count, int idx, BandLayout layout) {
            super(processor, rack, index, count, idx, layout);
            this.bandHandle.setValue(0.0F);
        }

        /**
         * Each control sits four indexes after the previous one, offset by the band index. Band 0
         * uses 31, 35, 39, 43, 47, 51 and 55, and band 3 uses 34 through 58 in the same steps.
         */
        public void setup(Rack<?> rack, DynEq4.DynEqCurve curve) {
            this.q = rack.params[index + 31].floatBinding(curve);
            this.setParam(ParamKeys.q, this.q);

            this.freq = rack.params[index + 35].floatBinding(new FreqRange(40.0F, 18000.0F));
            this.setParam(ParamKeys.freq, this.freq);

            this.gain = rack.params[index + 39].floatBinding(new GainSetting());
            this.setParam(ParamKeys.gain, this.gain);

            this.threshold = rack.params[index + 43].floatBinding(new ThresholdSetting());
            this.setParam(ParamKeys.DynamicsParams.thr, this.threshold);

            // Mode chooses Above (0) or Below (1) and is exposed under the key "below".
            this.mode = rack.params[index + 47].integerBinding(new OffsetDbRange("Mode", new TextChoice[]{
                    new TextChoice("Above", 0, 0),
                    new TextChoice("Below", 1, 1)
            }, 0));
            this.setParam("below", this.mode);

            this.fast = rack.params[index + 51].toggleBinding("Fast9", 1);
            this.setParam("fast", this.fast);

            this.enabled = rack.params[index + 55].toggleBinding("On", 1);
            this.setParam(ParamKeys.on, this.enabled);
        }

    }

    /**
     * Dynamic EQ group holding four EqBand children in a list keyed "bands".
     */
    public static final class EqBands extends DynEq4 {
        EqBands(Rack<?> rack) {
            super(rack, null);
        }

        @Override
        public final void reset() {
            this.bands = new EqBand[4];
            DataModelNode group = new ListModel();
            group.getProperties().key = "bands";

            // One curve and one layout object are shared by all four bands.
            DynEq4.DynEqCurve curve = new DynEq4.DynEqCurve();
            BandLayout layout = new BandLayout();

            for (int i = 0; i < this.bands.length; i++) {
                // Each band gets its index, 3 as the last index and 4 as the band count.
                EqBand band = new EqBand(this.processor, this.bank, i, this.bands.length - 1, this.bands.length, layout);
                band.setup(this.bank, curve);
                group.addChild(band, false);
                this.bands[i] = band;
            }

            this.addChild(group, false);
        }
    }

    /**
     * Offsets for the EQ band handles. The primary offset is the channel plus 12, whatever offset
     * is passed, so channel 0 maps to 12 and channel 3 to 15. The secondary offset is always 0,
     * and neither side has a converter.
     */
    static final class BandLayout implements MultiBandComp.BandOffsetSource {
        @Override
        public final int primaryOffset(int channel, int offset) {
            return channel + 12;
        }

        @Override
        public final int secondaryOffset(int channel, int offset) {
            return 0;
        }

        @Override
        public final DbConverter getPrimaryConverter() {
            return null;
        }

        @Override
        public final DbConverter getSecondaryConverter() {
            return null;
        }
    }

    /**
     * Trim from -12 to +12 dB in 0.5 dB steps; the stored number is tenths of a dB above 32768.
     */
    static final class TrimParam extends IntRange {
        public TrimParam() {
            super(-12.0F, 12.0F, 0.5F, " dB", 1, "Trim", 0.5F);
        }

        @Override
        public final float valueToFraction(float value) {
            // For example, raw 32888 gives (32888 - 32768) / 10 = 12.0 dB before it is placed on
            // the range.
            float db = DbScale.rawToDb((int) value);
            return this.valueToPosition(db);
        }

        @Override
        public final float fractionToValue(float fraction) {
            // This is the inverse of the read path: -6.5 dB becomes -65 + 32768 = 32703.
            float rawValue = this.fractionToRaw(fraction);
            return rawValue * 10.0F + 32768.0F;
        }
    }

    /**
     * Same raw tenths-of-dB encoding as TrimParam, but over the bounds of MultiBandComp.CompRange;
     * it is used for each band's gain.
     */
    static final class RawDbParam extends MultiBandComp.CompRange {
        private RawDbParam() {
        }

        @Override
        public final float valueToFraction(float value) {
            float db = DbScale.rawToDb((int) value);
            return this.valueToPosition(db);
        }

        @Override
        public final float fractionToValue(float fraction) {
            float rawValue = this.fractionToRaw(fraction);
            return rawValue * 10.0F + 32768.0F;
        }
    }

    /**
     * Four-band section: the constructor binds the shared controls and creates one BandSection per
     * band, so the object is complete once built.
     */
    public static final class BandGroup extends DataModelNode {
        public BandGroup(Rack<?> rack) {
            // Only three frequency params exist for four bands, so the last band gets none (see
            // the loop).
            List<Model<Float>> freqParams = new ArrayList<>(3);
            freqParams.add(rack.params[17].floatBinding(new FreqRange(20.0F, 7450.0F)));
            freqParams.add(rack.params[18].floatBinding(new FreqRange(48.3F, 18000.0F)));
            freqParams.add(rack.params[19].floatBinding(new FreqRange(117.0F, 18000.0F)));

            this.slope = rack.params[20].integerBinding(new OffsetDbRange("Slope", new TextChoice[]{
                    new TextChoice("6dB", 61, 0),
                    new TextChoice("18dB", 62, 1),
                    new TextChoice("24dB", 63, 2)
            }, 0));
            this.setParam("slope", this.slope);

            this.timeMode = rack.params[21].integerBinding(new OffsetDbRange("Time", new TextChoice[]{
                    new TextChoice("Peak", 0, 0),
                    new TextChoice("RMS", 1, 1),
                    new TextChoice("Auto Punch", 2, 2),
                    new TextChoice("Auto Opto", 3, 3),
                    new TextChoice("Slow AutoF", 4, 4),
                    new TextChoice("Fast AutoF", 5, 5)
            }, 0));
            this.setParam("tM", this.timeMode);

            // params[22] is exposed under the soft-knee key, though the field is named autoGain.
            this.autoGain = rack.params[22].switchBinding(null, 0, 1);
            this.setParam(ParamKeys.DynamicsParams.softKnee, this.autoGain);

            this.bands = new BandSection[4];
            DataModelNode group = new ListModel();
            group.getProperties().key = "bands";

            for (int i = 0; i < this.bands.length; i++) {
                // For i = 3 this is null, so the last band is built with no frequency model and
                // its getFreq returns null.
                Model<Float> freq = i < freqParams.size() ? freqParams.get(i) : null;
                // Band i uses port i + 4 as its primary handle and port i as its secondary, so
                // band 1 takes ports 5 and 1.
                BandSection section = new BandSection(rack, i, this.bands.length, freq, i + 4, i);
                group.addChild(section, false);
                this.bands[i] = section;
            }

            this.addChild(group, false);
        }

        public Model<Integer> slope;
        public Model<Integer> timeMode;
        public Model<Boolean> autoGain;
        public BandSection[] bands;

        /**
         * Calls update on every band in array order with the same value.
         */
        public final void applyToBands(Object target) {
            for (BandSection band : this.bands) {
                band.update(target);
            }
        }

        /**
         * True when the choice found for the current time mode has an index above 1. All six
         * choices here use the same number for both fields, so Peak and RMS give false and the
         * four auto modes give true.
         */
        public final boolean isActive() {
            int timeIndex = this.timeMode.getValue();
            return this.timeMode.getInfo().valueAt(timeIndex).index > 1.0F;
        }
    }

    /**
     * Threshold from -50 to +18 dB; its raw bounds, passed through FixedPoint.floatToFixed16, are
     * twice those numbers (-100 and 36).
     */
    static final class ThresholdSetting extends IntRange {
        public ThresholdSetting() {
            super(-50.0F, 18.0F, FixedPoint.floatToFixed16(-100.0F), FixedPoint.floatToFixed16(36.0F), 0.5F, " dB", 1);
            this.value = 1.0F;
            this.unit = "Thr";
        }
    }

    /**
     * Gain from -16 to +16 dB in 0.5 dB steps over raw bounds 0 to 108.
     */
    static final class GainSetting extends IntRange {
        public GainSetting() {
            super(-16.0F, 16.0F, 0, 108, 0.5F, " dB", 1);
            this.unit = "Gain";
            this.value = 0.5F;
        }
    }

    /**
     * Halves on read and doubles on write around 16-bit fixed point, so a position of -20 is
     * stored as floatToFixed16(-40).
     */
    static final class HalfRangeCurve extends MultiBandComp.ThresholdRange {
        @Override
        public final float valueToFraction(float position) {
            float fixedValue = FixedPoint.fixed16ToFloat((int) position);
            return this.valueToPosition(fixedValue / 2.0F);
        }

        @Override
        public final float fractionToValue(float fraction) {
            float position = this.fractionToRaw(fraction);
            float scaledValue = position * 2.0F;
            return FixedPoint.floatToFixed16(scaledValue);
        }
    }

    /**
     * One band of the four-band section, exposed to the curve code through BandState. Each getter
     * returns a model bound in the constructor, with the band's params at index + 1, + 5, + 9, +
     * 13, + 23 and + 27.
     */
    public static final class BandSection extends DataModelNode implements BandState {
        public final int bandIndex;
        private final int bandCount;
        public final Model<Float> inputParam;
        public final Model<Boolean> enabledParam;
        public final Model<Float> levelParam;
        public final Model<Float> ratioParam;
        public final Model<Float> kneeParam;
        public final Model<Float> attackParam;
        public final Model<Float> releaseParam;
        private final FloatProperty primaryHandle;
        private final FloatProperty secondaryHandle;

        public BandSection(Rack<?> rack, int index, int count, Model<Float> freq, int primaryHandleIndex, int secondaryHandleIndex) {
            this.bandIndex = index;
            this.bandCount = count;
            // Both ports come from the rack. The primary starts at 18 and reads through DbOffset,
            // which turns that 18 into 0.
            this.secondaryHandle = rack.getPort(secondaryHandleIndex);
            this.primaryHandle = rack.getPort(primaryHandleIndex);
            this.primaryHandle.setValue(18.0F);
            this.primaryHandle.source = new DbOffset();

            this.inputParam = freq;
            this.setParam(ParamKeys.freq, freq);

            // The threshold uses the halving curve; this model is also what getLevel returns.
            this.kneeParam = rack.params[index + 1].floatBinding(new HalfRangeCurve());
            this.setParam(ParamKeys.DynamicsParams.thr, this.kneeParam);

            this.enabledParam = rack.params[index + 5].toggleBinding("On", 1);
            this.setParam(ParamKeys.on, this.enabledParam);

            this.levelParam = rack.params[index + 9].floatBinding(new RawDbParam());
            this.setParam(ParamKeys.gain, this.levelParam);

            this.ratioParam = rack.params[index + 13].floatBinding(new MultiBandComp.RatioCurve());
            this.setParam(ParamKeys.DynamicsParams.ratio, this.ratioParam);

            this.attackParam = rack.params[index + 23].floatBinding(new LogScaleRange(0.3F, 300.0F, "Attack"));
            this.setParam(ParamKeys.DynamicsParams.attack, this.attackParam);

            this.releaseParam = rack.params[index + 27].floatBinding(new LogScaleRange(50.0F, 2000.0F, "Release"));
            this.setParam(ParamKeys.DynamicsParams.release, this.releaseParam);
        }

        @Override
        public final FloatProperty getPrimaryHandle() {
            return this.primaryHandle;
        }

        @Override
        public final FloatProperty getSecondaryHandle() {
            return this.secondaryHandle;
        }

        @Override
        public final Model<Float> getFreq() {
            return this.inputParam;
        }

        @Override
        public final Model<Boolean> getEnabled() {
            return this.enabledParam;
        }

        @Override
        public final Model<Float> getGain() {
            return this.levelParam;
        }

        @Override
        public final Model<Float> getQ() {
            // Bands in this section have no Q control.
            return null;
        }

        @Override
        public final Model<Float> getLevel() {
            return this.kneeParam;
        }

        @Override
        public final Model<Float> getRatio() {
            return this.ratioParam;
        }

        @Override
        public final Model<Float> getAttack() {
            return this.attackParam;
        }

        @Override
        public final Model<Float> getRelease() {
            return this.releaseParam;
        }

        @Override
        public final String getLongName() {
            return "Band " + (this.bandIndex + 1);
        }

        @Override
        public final String getShortName() {
            return "B" + (this.bandIndex + 1);
        }

        /**
         * Refreshes the gain model first, then moves this band's handle through CurveProcessor
         * using its index and the band count.
         */
        @Override
        public final void update(Object value) {
            BindingHelper.refreshFloat(this.levelParam, value);
            CurveProcessor.updateHandle(this, this.bandIndex, this.bandCount, value);
        }
    }

    /**
     * Depends on reset having run, since bandGroup, eqBands and level are created there. The
     * filter child gets no refresh here.
     */
    @Override
    public final void propagateSlot(int slot, Object value) {
        this.bandGroup.applyToBands(value);
        this.eqBands.propagateSlot(slot, value);
        BindingHelper.refreshFloat(this.level, value);
    }

    @Override
    public final String getModuleName() {
        return "Dyn8";
    }
}

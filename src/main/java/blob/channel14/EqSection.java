/*
 * Loads and saves the EQ part of a channel preset, including the optional preamp filters.
 * loadChannel first tries applyPresetTo with an EqUpdater; if that returns true, only the preamp
 * settings are added. Otherwise it sets filter types from the preset's "generic.bands" list.
 * postProcess goes the other way: buildEq records band filter types, preamp filter types and the
 * channel's band frequencies as "freqs", which EqUpdater reads back on a later load. Every path
 * gets the track's EffectSpec and IntControl pair through the shared lookup function.
 */
package blob.channel14;

import blob.common.Pair;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.equalizer4.BandNode;
import blob.equalizer4.Band;
import blob.equalizer4.FilterFactory;
import blob.effect7.EffectSpec;
import blob.effect7.IntControl;
import blob.effect7.Toggleable;
import blob.mixer13.ParamKeys;
import blob.util.Supplier;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.choice.Holder;
import blob.choice.TextChoice;
import blob.mixer34.Node2;
import blob.mixer34.PathUtil;
import blob.rhythm.MathUtil;
import blob.rhythm.Search;
import blob.sync5.PresetBase;
import blob.track.Track;
import blob.eqcurve.FilterResponse;
import blob.mixing.MixerProcessor;
import blob.traversal.CollectingVisitor;
import blob.traversal.FilteredItemVisitor;
import java.util.concurrent.TimeoutException;

final class EqSection
    extends ChannelPresetHandler
{
    /**
     * Maps a track to its EQ spec and control. The spec in first may be null when the channel has
     * no EQ, which both loadChannel and applyFreqs check.
     */
    final Supplier.Function2<Pair<EffectSpec, IntControl>, Track> lookup;

    /**
     * Processor handed to applyPresetTo. After the base processing it rewrites the "levels.N"
     * gains in the source object so they line up with this channel's band frequencies.
     */
    final class EqUpdater
        extends MixerProcessor
    {
        private final Track track;

        public EqUpdater(Toggleable toggle, IntControl band, Track t)
        {
            super(toggle, band);
            track = t;
        }

        @Override
        public void process(boolean onFinish, MixerBase<?> mixer, int track, JsonObject source, JsonObject preset)
        {
            super.process(onFinish, mixer, track, source, preset);
            // applyFreqs runs after the base processing, on the same source and preset objects.
            applyFreqs(mixer, track, source, preset);
        }

        private void applyFreqs(MixerBase<?> mixer, int track, JsonObject source, JsonObject preset)
        {
            // The Track field, not the int parameter of the same name, selects the spec; the int
            // index is only passed to hasMatchingSource.
            EffectSpec spec = EqSection.this.lookup.get(this.track).first;
            if(spec == null) {
                return;
            }

            // Check if there's a matching source preset
            if(hasMatchingSource(mixer, track)) {
                return;
            }

            DevsonArray farr = preset.getValue("freqs");
            if(farr == null) {
                return;
            }
            final int pbc = farr.size();
            if(pbc < 3) {
                return;
            }

            // A missing frequency entry reads as 0, and a missing gain under "levels.i" also reads
            // as 0.
            float[] pfreqs = new float[farr.size()];
            for(int i = 0; i < pfreqs.length; ++i) {
                pfreqs[i] = farr.getFloat(i, 0);
            }
            float[] gains = new float[pfreqs.length];
            for(int i = 0; i < pfreqs.length; ++i) {
                gains[i] = source.getFloat(bandKey(i), 0);
            }

            // No stored freq data?
            float[] values = spec.getValues();
            if(values.length == 0) {
                return;
            }

            // The shelf Q comes from the spacing of preset bands 1 and 2, so this code needs at
            // least three preset frequencies; a shorter "freqs" array is left alone above.
            final int centralOffset = 1;
            // One Q, taken from the octave spacing between preset bands 1 and 2, is used for every
            // shelf contribution below.
            final double octaveDistance = MathUtil.octaveDistance(pfreqs[centralOffset], pfreqs[centralOffset + 1]);
            final float shelfQ = (float)MathUtil.octaveBandwidthFactor(octaveDistance);

            // bandvalues collects the summed gain for each channel band, so a band that no preset
            // frequency maps to ends at 0. tmp is scratch space that each shelf call overwrites.
            float[] bandvalues = new float[values.length];
            float[] tmp = new float[values.length];
            FilterResponse response = new FilterResponse(values);
            for(int i = 0; i < pfreqs.length; i++) {
                float pf = pfreqs[i];
                float gain = gains[i];

                // Example: a preset band at 1000 with the nearest channel band at 995 (distance 5)
                // adds its gain directly. If the nearest band is at 990, the distance is 10, which
                // is not below 10, so the shelf path is taken.
                int idx = Search.nearestIndex(values, pf);
                float distance = Math.abs(values[idx] - pf);
                // A preset frequency close to a channel band adds its gain directly, otherwise the
                // shelf response at that band is added.
                if(distance < 10) {
                    bandvalues[idx] += gain;
                }
                else {
                    // Only tmp[idx], the shelf response at the nearest channel band, is added. The
                    // rest of tmp is ignored.
                    response.computeShelfResponse(pf, gain, shelfQ, tmp, 1.0);
                    bandvalues[idx] += tmp[idx];
                }
            }
            // Keys are rewritten for channel bands 0 to values.length-1. Keys from preset indices
            // at or beyond that count are not touched.
            for(int i = 0; i < bandvalues.length; i++) {
                float value = bandvalues[i];
                source.putFloat(bandKey(i), value);
            }
        }
    }

    /**
     * fmt becomes the lookup that every later load and save uses.
     */
    protected EqSection(PresetBase dest, String path, String kind,
                        Supplier.Function2<Pair<EffectSpec, IntControl>, Track> fmt)
    {
        super(dest, path, kind);
        lookup = fmt;
    }

    @Override
    protected void loadChannel(Track chl)
        throws DevsonException, TimeoutException
    {
        JsonObject obj = basePreset();
        if(obj == null) {
            return;
        }
        Pair<EffectSpec, IntControl> pair = lookup.get(chl);
        // When the processor-based apply succeeds, the preamp settings are applied and the
        // band-by-band filter type pass is skipped.
        if(applyPresetTo(chl, obj, tag, new EqUpdater((Toggleable)pair.first, pair.second, chl))) {
            applyPreamp(obj, chl);
            return;
        }
        // No EQ on this channel
        if(pair.first == null) {
            return;
        }
        // A preset without a "bands" array under "generic" is rejected with a DevsonException,
        // before any preamp settings are touched.
        DevsonArray bands = obj.getObject("generic").getValue("bands");
        if(bands == null) {
            throw new DevsonException("Bands object missing in preset");
        }

        applyPreamp(obj, chl);

        BandNode[] eqBands = pair.first.getChannels();
        // Only a preset with more bands than the channel gives a warning; fewer preset bands pass
        // silently. Example: 8 preset bands on a 6-band channel gives a warning, and the first 6
        // are applied.
        if(bands.size() > eqBands.length) {
            warnings2.add("Different EQ band count: Preset contains " + bands.size() +
                         ", channel has " + eqBands.length);
        }
        int count = Math.min(bands.size(), eqBands.length);
        applyFilterTypes(bands, count, eqBands);
    }

    @Override
    public void postProcess(Track t)
    {
        // The EQ object rebuilt from the track's current state replaces the entry under the first
        // preset key. Nothing is stored when buildEq returns null.
        EffectSpec spec = lookup.get(t).first;
        JsonObject eq = buildEq(t, spec, tag);
        if(eq == null) {
            return;
        }
        settings.putObject(presetKeys[0], eq);
    }

    /**
     * Applies the preset's "preampFilters" to the track's preamp. It does nothing unless both the
     * preset section and the track preamp exist. Node values under "preamp/filter" are applied
     * first, then the filter types of the first min(preset, channel) bands.
     */
    private void applyPreamp(JsonObject preset, Track t)
    {
        // Optional preamp settings
        JsonObject pref = preset.getObject("preampFilters");
        if(pref == null || t.preamp == null) {
            return;
        }
        Band[] dbands = t.preamp.filters;
        DevsonArray bands = pref.getValue("bands");
        int cbs = bands.size();
        if(cbs > dbands.length) {
            warnings2.add("Different preamp filter: Preset contains " + cbs + ", channel has " + dbands.length);
        }
        int count = Math.min(dbands.length, cbs);
        FilteredItemVisitor<Node2> filter = createObserver(PathUtil.join("preamp", "filter"));
        CollectingVisitor<Node2> visitor = new CollectingVisitor<>();
        filter.traverse(t.host, visitor);
        // The shared changed flag is cleared right before the collected preamp entries are
        // applied.
        changed = false;
        applyEntriesSorted(visitor.collected, pref);
        applyFilterTypes(bands, count, t.preamp.filters);
    }

    /**
     * Sets the type of each of the first count bands to the preset's "filterType". An entry
     * without that key reads as -1 and is skipped. A band whose type model has no choice with that
     * index, or that has no type model at all, only adds a warning.
     */
    private void applyFilterTypes(DevsonArray bands, int count, Band[] gotBands)
    {
        for(int i = 0; i < count; i++) {
            Model<Integer> param = gotBands[i].getType();
            int filterType = bands.getObject(i).getInt("filterType", -1);
            if((filterType != -1 || param != null) && filterType != -1) {
                if(param != null) {
                    TextChoice[] choices = param.getInfo().getChoices();
                    TextChoice val = null;
                    for(TextChoice choice : choices) {
                        if(choice.index == filterType) {
                            // Map the choice value through the scale before applying it
                            BaseScale info = param.getInfo();
                            // The choice index goes through valueToPosition and then
                            // fractionToValue, and the result, truncated to int, becomes the model
                            // value. This handler is passed as the origin of the change.
                            float value = info.valueToPosition(choice.index);
                            value = info.fractionToValue(value);
                            param.setValue((int)value, this);
                            val = choice;
                            break;
                        }
                    }
                    if(val == null) {
                        // The warning names the filter by the string its FilterFactory holder
                        // returns, or by the raw number when no holder is created.
                        Holder holder = FilterFactory.createFilter(filterType, 0);
                        String name = String.valueOf(filterType);
                        if(holder != null) {
                            name = (String)holder.get();
                        }
                        warnings2.add("Filter " + name + " not available for filter " + (i + 1));
                    }
                }
                else {
                    warnings2.add("Filter " + (i + 1) + " has multiple filter types but channel has none");
                }
            }
        }
    }

    private JsonObject buildEq(Track chl, EffectSpec spec, String tag)
    {
        PresetApplier tmp = new PresetApplier();
        // Only keys shaped like "peq.bands.<n>.<type key>" are picked up from the EQ spec.
        tmp.addPattern("peq\\.bands\\.\\d+\\." + ParamKeys.type.name);
        JsonObject eq = tmp.buildGeneric(chl, spec, tag);
        if(eq == null) {
            return null;
        }

        // Preamp filter types
        if(chl.preamp != null) {
            JsonObject filters = new JsonObject();
            PresetApplier preampApplier = new PresetApplier();
            preampApplier.addPattern("\\d+\\." + ParamKeys.type.name);
            FilteredItemVisitor<Node2> filter = createObserver(PathUtil.join("preamp", "filter"));
            // Each preset filter node visited under "preamp/filter" has its "<n>.<type key>"
            // params collected into filters, which writeBands then completes with a "bands" list.
            filter.traverse(chl.host, (o, p, i) ->
            {
                preampApplier.collectParam(filters, o, p);
                return true;
            });
            writeBands(filters, chl.preamp.filters);
            eq.putObject("preampFilters", filters);
        }

        writeBands(eq.getObject("generic"), spec.getChannels());

        // The channel's band frequencies are saved as "freqs". On a later load, applyFreqs reads
        // them as the preset frequencies when it maps gains onto another channel's bands.
        float[] freqs = spec.getValues();
        DevsonArray array = new DevsonArray();
        for(float freq : freqs) {
            array.pushFloat(freq);
        }
        eq.putValue("freqs", array);

        return eq;
    }

    /**
     * Puts a fresh "bands" array into obj, with one object per band in order. A band without a
     * type model gets an empty object, which applyFilterTypes reads as -1 and skips. The model
     * value goes through valueToFraction and then fractionToRaw, truncated to int.
     */
    private static void writeBands(JsonObject obj, Band[] bands)
    {
        DevsonArray out = new DevsonArray();
        obj.putValue("bands", out);
        for(Band band : bands) {
            JsonObject obj2 = new JsonObject();
            out.add(obj2);
            Model<Integer> model = band.getType();
            if(model != null) {
                BaseScale scale = model.getInfo();
                Integer value = model.getValue();
                float fval = scale.valueToFraction(value.intValue());
                fval = scale.fractionToRaw(fval);
                obj2.putInt("filterType", (int)fval);
            }
        }
    }

    /**
     * Example: band 3 gives the key "levels.3".
     */
    static String bandKey(int band)
    {
        return "levels." + band;
    }
}

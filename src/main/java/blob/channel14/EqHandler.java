/*
 * Combines three handlers for equalisation: a ParamKeyFilter over "eqMisc" and two EqSection
 * handlers for the "eq" and "geq" sections, each given a factory that picks the track's effect
 * spec and raw control. Before loading, it may move a stored "eq" section to "geq" when that
 * section has frequencies but no generic bands and the track currently has the graphic EQ enabled
 * but not the parametric one. The settings object saved by setSettings is needed for that, so
 * setSettings must be called before loadIntoChannel.
 */
package blob.channel14;

import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.effect7.EffectSpec;
import blob.effect7.IntControl;
import blob.sync5.PresetBase;
import blob.track.Track;
import blob.common.Pair;
import blob.util.Supplier;

/**
 * EQ section
 */
public final class EqHandler extends ChannelHandler.CompositeHandler {

    /**
     * Index 0 is the "eq" band and index 1 is the "geq" band; syncBands relies on that order.
     */
    private final EqBand[] fields;
    // receives updated settings from parent
    private JsonObject presets;

    public EqHandler(PresetBase base) {
        EqBand a2 = new EqBand("eq", (channel) -> new Pair<>(channel.eq, channel.rawEq));
        EqBand a3 = new EqBand("geq", (channel) -> new Pair<>(channel.getGraphicEq(), channel.rawGeq));

        fields = new EqBand[]{a2, a3};
        ChannelHandler i2 = new EqSection(base, a2.name, "peq", a2.factory);
        // two EQ controllers
        ChannelHandler i3 = new EqSection(base, a3.name, "geq", a3.factory);
        // i1 comes first in the array, so eqMisc parameters are handled before both EQ sections.
        ChannelHandler i1 = new ParamKeyFilter(base, "eqMisc", 4, new String[]{"peq", "geq"});
        this.handlers = new ChannelHandler[]{i1, i2, i3};
    }

    @Override
    public final void loadIntoChannel(Track channel) {
        // Migration runs before any child handler loads.
        syncBands(channel);
        super.loadIntoChannel(channel);
    }

    @Override
    public final void setSettings(JsonObject settings) {
        // Kept so syncBands can rewrite keys in the same object the children received.
        presets = settings;
        super.setSettings(settings);
    }

    private void syncBands(Track channel) {
        // ========= band mode migration

        EqBand band1 = fields[0];
        EqBand band2 = fields[1];
        // No stored "eq" section: nothing to migrate.
        final JsonObject section = presets.getObject(band1.name);
        if (section == null)
            return;

        boolean hasGeneric = false, hasBands = false;
        {
            JsonObject gen = section.getObject("generic");
            if (gen != null) {
                // has any parameters?
                hasGeneric = gen.getObjectArray("bands", new JsonObject[0]).length > 0;
            }
            DevsonArray freq = section.getValue("freqs");
            if (freq != null)
                hasBands = freq.size() > 0;
        }

        // normal case
        if (hasGeneric && hasBands)
            return;

        // Cases: generic bands plus frequencies, or no frequencies at all, leave the settings
        // unchanged; frequencies without generic bands are checked against the track's current EQ
        // modes.
        if (hasBands) {
            // detect if preset has a graphic-only configuration
            {
                Pair<EffectSpec, IntControl> descr = band1.factory.get(channel);
                final EffectSpec peq = descr.first;
                // The same isChannelEnabled(5) test is used for both EQs.
                boolean peqMode = peq != null && peq.isChannelEnabled(5);

                if (!peqMode) {

                    descr = band2.factory.get(channel);
                    final EffectSpec geq = descr.first;

                    boolean geqMode = geq != null && geq.isChannelEnabled(5);

                    // The same section object is moved rather than copied: it is removed from "eq"
                    // and stored under "geq".
                    if (geqMode) {
                        presets.entries.remove(band1.name);
                        presets.putObject(band2.name, section);
                    }
                }
            }
        }
    }

    /**
     * Pairs a preset key with the function that picks that EQ's effect spec and raw control from a
     * track.
     */
    static final class EqBand {
        final String name;
        final Supplier.Function2<Pair<EffectSpec, IntControl>, Track> factory;

        EqBand(String name, Supplier.Function2<Pair<EffectSpec, IntControl>, Track> factory) {
            this.name = name;
            this.factory = factory;
        }
    }
}

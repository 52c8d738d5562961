/*
 * Builds a row of small status cells for a track, one per chosen item: phantom power, each filter
 * slot, gate, EQ and compressor. A bit mask stored under the "items" key of the element's extra
 * settings picks the items. createSettings exposes each bit as a toggle, and createView reads the
 * mask to create one cell and one child row per item. The ItemsGroup row draws every child row in
 * turn. Each child binds its cell to the track's matching enabled state, or hides the cell when
 * the track lacks that part.
 */
package blob.fx3;

import blob.controls3.ChannelBase;
import blob.channels2.ItemGridLayout;
import blob.buttons.ActionDispatcher;
import blob.inputs.ItemSource;
import blob.equalizer4.Band;
import blob.strip3.StripItem;
import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.pref.BitPref;
import blob.screen2.ScreenManager;
import blob.config5.SettingsAccess;
import blob.strip.StripView;
import blob.strip.StripWidget;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget.Indicator;
import java.util.ArrayList;
import java.util.List;

public final class ItemsFeature extends StripWidget<ItemGridLayout> {
    /**
     * Bit values are 1 for +48V, 2 for filters, 4 for gate, 8 for EQ and 16 for compressor, and
     * the same values are used in createSettings and createView.
     */
    private int flags;

    public ItemsFeature(StripItem element) {
        super(element);
        // Calling onAttach here fills flags right away, so createView works without a separate
        // attach.
        onAttach();
    }

    @Override
    public final float getPreferredHeight() {
        return Metrics.itemHeight;
    }

    @Override
    public final int getZOrder() {
        return 20;
    }

    @Override
    public final boolean hasOptions() {
        return true;
    }

    @Override
    public final void onAttach() {
        // The default 29 is 1+4+8+16, which turns on +48V, gate, EQ and compressor and leaves
        // filters off. It is written back only when the extra map has no entries at all. An
        // element that has other keys but no "items" key therefore reads 29 each time without
        // storing it.
        flags = element.extra.getInt("items", 29);
        if (element.extra.entries.isEmpty())
            element.extra.putInt("items", flags);
    }

    @Override
    public final SettingsGroup createSettings() {
        SettingsGroup group = super.createSettings();
        SettingsList items = new SettingsList("Items");
        // Each toggle's converter is a BitPref on the "items" key, set to one of the five bit
        // values that createView tests.
        SettingBuilder phantomToggle = SettingBuilder.toggle("+48V");
        phantomToggle.converter = new BitPref("items", element.extra, 1);
        items.add((SettingBuilder.ToggleBuilder) phantomToggle);
        SettingBuilder filterToggle = SettingBuilder.toggle("Filter");
        filterToggle.converter = new BitPref("items", element.extra, 2);
        items.add((SettingBuilder.ToggleBuilder) filterToggle);
        SettingBuilder gateToggle = SettingBuilder.toggle("Gate");
        gateToggle.converter = new BitPref("items", element.extra, 4);
        items.add((SettingBuilder.ToggleBuilder) gateToggle);
        SettingBuilder eqToggle = SettingBuilder.toggle("EQ");
        eqToggle.converter = new BitPref("items", element.extra, 8);
        items.add((SettingBuilder.ToggleBuilder) eqToggle);
        SettingBuilder compToggle = SettingBuilder.toggle("Comp");
        compToggle.converter = new BitPref("items", element.extra, 16);
        items.add((SettingBuilder.ToggleBuilder) compToggle);
        group.add(items);
        return group;
    }

    // ================================================================
    // View implementation
    // ================================================================

    @Override
    public final StripView<ItemGridLayout> createView(
            ScreenManager ctx, SettingsAccess settings,
            MixerBase<?> mixer, ActionDispatcher dispatcher) {

        // cells and rows are filled in the same order, so each cell in the grid has its child row
        // at the same position.
        List cells = new ArrayList<>();
        List<StripView<?>> rows = new ArrayList<>();

        if ((flags & 1) != 0) {
            SourceChannel source = new SourceChannel(ctx);
            cells.add(source);
            rows.add(new SourceRow(source, this));
        }
        if ((flags & 2) != 0) {
            // The number of filter cells comes from the first channel of the mixer given at view
            // creation. FilterRow hides any cell whose index is beyond the drawn track's own
            // slots.
            Band[] filters = mixer.channels[0].getEffectSlots();
            for (int i = 0; i < filters.length; i++) {
                Indicator ind = new Indicator(
                        ctx, filters[i].getShortName(), "b-rad0");
                cells.add(ind);
                rows.add(new FilterRow(ind, this, i));
            }
        }
        if ((flags & 4) != 0) {
            Indicator ind = new Indicator(
                    ctx, "G", "b-rad0");
            cells.add(ind);
            rows.add(new GateRow(ind, this));
        }
        if ((flags & 8) != 0) {
            Indicator ind = new Indicator(
                    ctx, "EQ", "b-rad0");
            cells.add(ind);
            rows.add(new EqRow(ind, this));
        }
        if ((flags & 16) != 0) {
            Indicator ind = new Indicator(
                    ctx, "C", "b-rad0");
            cells.add(ind);
            rows.add(new CompRow(ind, this));
        }

        return new ItemsGroup(new ItemGridLayout(ctx, cells), this, rows);
    }

    // ================================================================
    // Child views
    // ================================================================

    static final class ItemsGroup extends StripView<ItemGridLayout> {
        private final List<StripView<?>> rows;
        public ItemsGroup(ItemGridLayout m, ItemsFeature f,
                          List<StripView<?>> r) {
            super(m, f); this.rows = r;
        }
        @Override
        public final void drawContent(Track t, ChannelBase ch,
                                      int ss, MixerBase<?> mx) {
            // The group row draws nothing itself, and each child row binds its own cell for the
            // current track.
            for(StripView<?> r : rows)
                r.draw(t, ch, ss, mx);
        }
    }

    static final class SourceRow extends StripView<SourceChannel> {
        public SourceRow(SourceChannel m, ItemsFeature f) { super(m, f); }
        @Override
        public final void drawContent(Track t, ChannelBase ch,
                                      int ss, MixerBase<?> mx) {
            // On every draw a source for slot 0 of the track is requested from the mixer and
            // handed to the cell, which unhooks the previous one.
            ItemSource src = mx.createSource(t, 0);
            model.onSelected(src);
        }
    }

    static final class FilterRow extends StripView<Indicator> {
        private final int index;
        public FilterRow(Indicator m, ItemsFeature f, int i) {
            super(m, f); this.index = i;
        }
        @Override
        public final void drawContent(Track t, ChannelBase ch,
                                      int ss, MixerBase<?> mx) {
            Band[] filters = t.getEffectSlots();
            // A track with fewer effect slots than the first channel hides the extra filter cells.
            if (index >= filters.length)
                model.setVisible(false);
            else
                model.bind(filters[index].getEnabled());
        }
    }

    static final class GateRow extends StripView<Indicator> {
        public GateRow(Indicator m, ItemsFeature f) { super(m, f); }
        @Override
        public final void drawContent(Track t, ChannelBase ch,
                                      int ss, MixerBase<?> mx) {
            // As in the EQ and compressor rows, a missing gate hides the cell instead of binding
            // it.
            if (t.getGate() == null)
                model.setVisible(false);
            else
                model.bind(t.getGate().getEnabled());
        }
    }

    static final class EqRow extends StripView<Indicator> {
        public EqRow(Indicator m, ItemsFeature f) { super(m, f); }
        @Override
        public final void drawContent(Track t, ChannelBase ch,
                                      int ss, MixerBase<?> mx) {
            if (t.eq == null)
                model.setVisible(false);
            else
                model.bind(t.eq.getEnabled());
        }
    }

    static final class CompRow extends StripView<Indicator> {
        public CompRow(Indicator m, ItemsFeature f) { super(m, f); }
        @Override
        public final void drawContent(Track t, ChannelBase ch,
                                      int ss, MixerBase<?> mx) {
            if (t.getDynamics() == null)
                model.setVisible(false);
            else
                model.bind(t.getDynamics().getEnabled());
        }
    }

    static final class SourceChannel extends Indicator {
        private ItemSource source;
        private final DataListener<MicInput> sourceListener =
                (micInput, mixer) -> {
                    // A null mic input hides the cell; otherwise the cell binds to the input's
                    // phantom state.
                    if (micInput == null)
                        setVisible(false);
                    else {
                        super.dispose();
                        bind(micInput.phantom);
                    }
                };
        public SourceChannel(ScreenManager ctx) {
            super(ctx, "+48", "red b-rad0");
        }
        private void onSelected(ItemSource items) {
            // The listener moves from the old source to the new one. The current value is fed in
            // at once, so the cell is correct before any change event.
            if (source != null)
                source.removeListener(sourceListener);
            source = items;
            if (items != null) {
                items.addListener(sourceListener);
                sourceListener.dataChanged(items.getCurrent(), this);
            } else {
                setVisible(false);
            }
        }

        @Override
        public final void dispose() {
            // Removing the listener here means the last bound source stops calling into this cell.
            super.dispose();
            if (source != null)
                source.removeListener(sourceListener);
        }
    }
}

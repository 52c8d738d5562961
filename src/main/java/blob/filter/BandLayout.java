/*
 * Builds the editing screen for an OceanEq module: a spectrum view over a frequency scale, with a
 * bottom row holding a band selector, gain controls, a per-band panel and a count of free slots.
 * The integer model bandCount starts at 0 and holds the selected band index. The selector, gain
 * block, band panel and spectrum view all share it, so choosing a band in one moves the others.
 * layoutItems binds everything and registers listeners, dataChanged recomputes the slot count when
 * a band's enabled flag or type changes, and dispose removes those listeners and the watcher's.
 */
package blob.filter;

import blob.element.LayoutItem;
import blob.abs.AlignedLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.adapter2.DataAdapter;
import blob.aec.BarSlider;
import blob.selectors.SignalBase;
import blob.anim.Button;
import blob.rta.FrequencyAxisView;
import blob.chart.BandControls;
import blob.chart.EqualizerView;
import blob.mixer37.MixerBase;
import blob.equalizer4.BandGroup;
import blob.effects4.OceanEq;
import blob.fx4.ParamSlot;
import blob.mixer10.ContentLayout;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rack2.Module;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

public final class BandLayout extends ContentLayout implements DataListener
{
    private final EqualizerView spectrumView;
    private final BandControls gainBlock;
    private final BandPanel bandTabs;
    /**
     * Shared selected-band index, not a count: BandPanel reads bands[value] from it and the
     * spectrum view binds it with bindIndex.
     */
    private final Model<Integer> bandCount;
    private final SignalBase bandSelector;
    private final Label bandNotes;
    /**
     * Stays null until layoutItems receives an OceanEq; dispose checks this before removing band
     * listeners.
     */
    private OceanEq bandList;
    private FrequencyWatcher watcher;

    /**
     * The constructor only creates and registers the widgets; createContent decides where they
     * sit, and layoutItems binds them to data.
     */
    public BandLayout(final ScreenManager screenManager) {
        super(screenManager);
        this.gainBlock = new BandControls(super.screenMgr);
        this.bandTabs = new BandPanel(super.screenMgr);
        this.bandCount = DataAdapter.of(0);
        this.bandSelector = new SignalBase(super.screenMgr, "Band");
        this.bandNotes = new Label(super.screenMgr, "");
        // The tracker is used only to supply color keys to the spectrum view.
        final MixerBase tracker = new AssetRefs(screenManager).sounds.console;
        final FrequencyAxisView frequencyScale = new FrequencyAxisView(screenManager, true, true);
        this.spectrumView = new EqualizerView(screenManager, frequencyScale, false, 80, tracker.model.colorKeys);
        super.addChild(frequencyScale.gridWidget);
        super.addChild(frequencyScale);
        super.addChild(this.spectrumView);
        super.addChild(this.gainBlock);
        super.addChild(this.bandTabs);
        super.addChild(this.bandSelector);
        super.addChild(this.bandNotes);
    }

    /**
     * Modules that are not an OceanEq are ignored and leave any earlier bindings in place;
     * paramSlot and n are unused here.
     */
    @Override public final void layoutItems(final Module<?> module, final ParamSlot paramSlot, final int n, final MixerBase<?> mixerBase) {
        if (!(module instanceof OceanEq)) {
            return;
        }
        final OceanEq bandList;
        this.bandList = (bandList = (OceanEq)module);
        // Selector labels are 1-based while the index is 0-based, so index 0 shows as "Band 1" and
        // a 4-band module gives "Band 1" to "Band 4".
        String[] array = new String[bandList.bands.length];
        for (int i = 0; i < bandList.bands.length; ++i) {
            array[i] = "Band " + (i + 1);
        }
        this.bandSelector.bindSource(this.bandCount, array);
        // One BandGroup over the module's bands is passed to both the gain block and the spectrum
        // view, so both work on the same bands.
        final BandGroup band = new BandGroup(null, bandList.bands);
        this.gainBlock.bindData(this.bandCount, band);
        this.bandTabs.bindModel(this.bandCount, bandList);
        this.spectrumView.setData(band, mixerBase.meters);
        this.spectrumView.bindIndex(this.bandCount);
        // The watcher refreshes the spectrum view whenever any band's freq2 or q2 changes.
        this.watcher = new FrequencyWatcher(this.spectrumView, bandList);
        // These listeners route every band's enabled and type changes to dataChanged, which keeps
        // the "available" note current.
        for (final OceanEq.EqBand eqBand2 : bandList.bands) {
            eqBand2.getEnabled().addListener(this);
            eqBand2.getType().addListener(this);
        }
        // Computes the first count now, before any band has changed.
        this.dataChanged(null, null);
    }

    /**
     * The watcher is unbound only when layoutItems has bound an OceanEq first.
     */
    @Override public final void dispose() {
        if (this.watcher != null) {
            this.watcher.unbind();
        }
        super.dispose();
        // If bandList is still null, layoutItems never bound a module and no band listeners were
        // added.
        if (this.bandList == null) {
            return;
        }
        for (final OceanEq.EqBand eqBand2 : this.bandList.bands) {
            eqBand2.getEnabled().removeListener(this);
            eqBand2.getType().removeListener(this);
        }
    }

    /**
     * Docks the spectrum view in the center and a right-aligned-by-AlignedLayout row of selector,
     * gain block, band panel and note at the bottom.
     */
    @Override public final LayoutItem createContent() {
        DockLayout mainLayout = new DockLayout(Metrics.gap);
        LinearLayout rowLayout = new HorizontalLayout(0, Metrics.gap);
        rowLayout.addChild(this.bandSelector);
        rowLayout.addChild(this.gainBlock);
        // The band panel is reset each time the content is rebuilt, and it is shown only while the
        // gain block's state is active.
        this.bandTabs.reset();
        this.bandTabs.setVisible(this.gainBlock.getState().active);
        rowLayout.addChild(this.bandTabs);
        rowLayout.addChild(this.bandNotes);
        mainLayout.setBottom(new AlignedLayout(rowLayout.build()).build());
        mainLayout.center = this.spectrumView;
        return mainLayout.build();
    }

    /**
     * Both arguments are ignored, and the count is taken over all bands. Disabled bands cost
     * nothing. For example, 5 bands with enabled types 1, 2 and 3 give 5 - 1 - 2 - 1 = 1, shown as
     * "1 available".
     */
    @Override public final void dataChanged(final Object o, final Object o2) {
        int n = this.bandList.bands.length;
        for (final OceanEq.EqBand eqBand2 : this.bandList.bands) {
            if (eqBand2.getEnabled().getValue()) {
                // an enabled band of type 2 takes two slots
                if ((int)eqBand2.getType().getValue() == 2) {
                    n -= 2;
                }
                else {
                    --n;
                }
            }
        }
        this.bandNotes.setText(n + " available");
    }

    /**
     * Sliders for the selected band's "freq2" and "q2" values under a header button;
     * shown only while that band's type is 2.
     */
    static final class BandPanel extends ActorPanel implements DataListener
    {
        private final BarSlider freqControl;
        private final BarSlider qControl;
        private final Button typeToggle;
        /**
         * This is the shared selected-band index model passed in by bindModel, and shelfListener
         * listens on it.
         */
        private Model<Integer> shelfPanel;
        private OceanEq bandData;
        /**
         * The band whose type model this panel currently listens to. bindBand removes the listener
         * from the previous band before switching.
         */
        private OceanEq.EqBand selectedBand;

        /**
         * Held in a field so that dispose can remove the same lambda instance that bindModel
         * added.
         */
        private final DataListener<Integer> shelfListener;

        /**
         * Removes the type listener from the selected band and the index listener from the shared
         * model. Each is skipped if bindModel never ran.
         */
        @Override public final void dispose() {
            super.dispose();
            if (this.selectedBand != null) {
                this.selectedBand.getType().removeListener(this);
            }
            if (this.shelfPanel != null) {
                this.shelfPanel.removeListener(this.shelfListener);
            }
        }

        @Override public final LayoutItem createScene() {
            LinearLayout linearLayout = new HorizontalLayout(0, Metrics.gap);
            linearLayout.addChild(this.freqControl);
            linearLayout.addChild(this.qControl);
            return new HeaderFooterLayout(null, this.typeToggle, linearLayout.build()).build();
        }

        public BandPanel(final ScreenManager screenManager) {
            super(screenManager);
            // Maps the new index to bands[index]. bandData must already be set, and bindModel sets
            // it before registering this listener.
            this.shelfListener = ((integer, o) -> this.bindBand(this.bandData.bands[integer]));
            this.freqControl = new BarSlider(super.screenMgr);
            this.qControl = new BarSlider(super.screenMgr);
            this.typeToggle = new Button(super.screenMgr);
            super.addChild(this.typeToggle);
            super.addChild(this.freqControl);
            super.addChild(this.qControl);
        }

        /**
         * After registering, it fires the listener once with the current index, so the panel shows
         * the current band without waiting for a change.
         */
        public final void bindModel(final Model<Integer> shelfPanel, final OceanEq bandData) {
            this.shelfPanel = shelfPanel;
            this.bandData = bandData;
            shelfPanel.addListener(this.shelfListener);
            this.shelfListener.dataChanged(shelfPanel.getValue(), this);
        }

        /**
         * Moves the type listener from the old band to the new one, then applies the new band's
         * current type at once.
         */
        private void bindBand(final OceanEq.EqBand selectedBand) {
            if (this.selectedBand != null) {
                this.selectedBand.getType().removeListener(this);
            }
            this.selectedBand = selectedBand;
            selectedBand.getType().addListener(this);
            this.updateShelf(this.selectedBand.getType().getValue());
        }

        /**
         * Both sliders are detached first, so they never keep a previous band's bindings. Only
         * type 2 reattaches them to freq2 and q2 and shows the panel; any other type leaves the
         * panel hidden.
         */
        private void updateShelf(final Integer n) {
            this.freqControl.dispose();
            this.qControl.dispose();
            if (n == 2) {
                this.freqControl.attachSource(this.selectedBand.getBinding("freq2"));
                this.qControl.attachSource(this.selectedBand.getBinding("q2"));
                this.setVisible(true);
            }
            else {
                this.setVisible(false);
            }
        }

        /**
         * Called by the selected band's type model, with the new type value as the first argument.
         */
        @Override public final void dataChanged(final Object o, final Object o2) {
            this.updateShelf((Integer)o);
        }
    }

    /**
     * Refreshes the {@link EqualizerView} whenever a band's
     * "freq2" or "q2" value changes.
     */
    static final class FrequencyWatcher implements DataListener<Object>
    {
        private final EqualizerView bandsView;
        private final OceanEq oceanEq;

        /**
         * Registers on freq2 and q2 for every band at construction time. unbind removes exactly
         * these registrations.
         */
        public FrequencyWatcher(final EqualizerView bandsView, final OceanEq oceanEq) {
            this.bandsView = bandsView;
            this.oceanEq = oceanEq;
            for (final OceanEq.EqBand eqBand2 : oceanEq.bands) {
                eqBand2.getBinding("freq2").addListener(this);
                eqBand2.getBinding("q2").addListener(this);
            }
        }

        /**
         * Refreshes the whole view no matter which band or which value changed.
         */
        @Override public final void dataChanged(final Object o, final Object o2) {
            this.bandsView.refresh();
        }

        public final void unbind() {
            for (final OceanEq.EqBand eqBand2 : this.oceanEq.bands) {
                eqBand2.getBinding("freq2").removeListener(this);
                eqBand2.getBinding("q2").removeListener(this);
            }
        }
    }
}

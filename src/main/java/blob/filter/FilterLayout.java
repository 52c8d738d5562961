/*
 * Builds the editing screen for one GraphicEqPreset band. It shows a column of on/link toggles, a
 * curve view, and a bottom row of four filter sections. layoutItems takes target n of the module
 * and passes it to each child. setExpanded hides the toggle column while the curve view is
 * expanded and triggers a relayout, and createContent leaves out the hidden column so the curve
 * view fills the space.
 */
package blob.filter;

import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.element.LayoutItem;
import blob.buttons.ToggleButton;
import blob.aec.BarSlider;
import blob.selectors.SignalBase;
import blob.anim.Button;
import blob.chart.Expandable;
import blob.mixer37.MixerBase;
import blob.effects4.GraphicEqPreset;
import blob.fx4.ParamSlot;
import blob.mixer10.ContentLayout;
import blob.mixer13.ParamKeys;
import blob.rack2.Module;
import blob.rack2.Propagator;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

/**
 * Content layout for {@link GraphicEqPreset} bands.
 * <p>Child widgets:
 * <ul>
 *   <li>
 *       {@link LinkPanel} - on and link toggles, hidden while the curve view is expanded
 *   </li>
 *   <li>
 *       {@link CutPanel} - cut and notch filter sections
 *   </li>
 *   <li>{@link Expandable} - curve view</li>
 * </ul>
 */
public final class FilterLayout extends ContentLayout {
    private final LinkPanel bandPanel = new LinkPanel(screenMgr);
    private final CutPanel notchPanel = new CutPanel(screenMgr);
    private final Expandable spectrum;

    /**
     * onActivated runs before the spectrum field is assigned, so it runs while that field is still
     * null.
     */
    public FilterLayout(ScreenManager screenManager) {
        super(screenManager);
        onActivated();
        spectrum = new Expandable(screenManager);
        addChild(bandPanel);
        addChild(notchPanel);
        addChild(spectrum);
    }

    /**
     * Expanding hides the toggle column; collapsing shows it again.
     */
    @Override public final void setExpanded(final boolean b) {
        bandPanel.setVisible(!b);
        spectrum.setExpanded(b);
        // Re-layout happens only once the layout has a positive width, so a call made before the
        // first layout does nothing extra.
        if (boundsWidth > 0.0f) {
            onBoundsChanged();
        }
    }

    @Override public final void layoutItems(final Module<?> module, final ParamSlot paramSlot, final int n, final MixerBase<?> mixerBase) {
        Propagator propagator;
        // Targets that are not a GraphicEqBand are ignored, and the previous band stays bound.
        if (!((propagator = module.getTargets().get(n)) instanceof GraphicEqPreset.GraphicEqBand)) {
            return;
        }
        final GraphicEqPreset.GraphicEqBand band = (GraphicEqPreset.GraphicEqBand)propagator;
        bandPanel.onSelected(band);
        notchPanel.onSelected(band);
        spectrum.setData(band, super.mixer);
    }

    /**
     * The left slot is filled only while the toggle column is visible. When expanded, the center
     * spectrum takes that width.
     */
    @Override public final LayoutItem createContent() {
        DockLayout table2Layout = new DockLayout(0.0f);
        if (bandPanel.isVisible()) {
            table2Layout.setLeft(bandPanel);
        }
        table2Layout.center = spectrum;
        table2Layout.setBottom(new AlignedLayout(notchPanel).build());
        return table2Layout;
    }

    /**
     * On and link toggles for the selected band.
     */
    static final class LinkPanel extends ActorPanel
    {
        private final ToggleButton onToggle;
        private final ToggleButton linkToggle;

        /**
         * Children are added link first, but createScene places the on toggle above the link
         * toggle.
         */
        public LinkPanel(final ScreenManager screenManager) {
            super(screenManager);
            this.onToggle = new ToggleButton(super.screenMgr, "On");
            this.linkToggle = new ToggleButton(super.screenMgr, "Link");
            super.addChild(this.linkToggle);
            super.addChild(this.onToggle);
        }

        /**
         * Rebinding to a new band reuses the same two toggles.
         */
        public final void onSelected(final GraphicEqPreset.GraphicEqBand band) {
            this.onToggle.bind(band, ParamKeys.on);
            this.linkToggle.bind(band, blob.fx4.ParamKeys.linkKey);
        }

        @Override public final LayoutItem createScene() {
            LinearLayout linearLayout = new ColumnLayout(0, Metrics.gap);
            linearLayout.addChild(this.onToggle);
            linearLayout.addChild(this.linkToggle);
            return linearLayout.build();
        }
    }

    /**
     * Four filter sections in a row. The field names do not follow the bound keys, so onSelected
     * is the place to check which section edits what.
     */
    static final class CutPanel extends ActorPanel
    {
        NotchPanel lowCut;
        NotchPanel lowNotch;
        NotchPanel highNotch;
        NotchPanel highCut;

        public CutPanel(final ScreenManager screenManager) {
            super(screenManager);
            this.lowCut = new NotchPanel(super.screenMgr);
            this.lowNotch = new NotchPanel(super.screenMgr);
            this.highNotch = new NotchPanel(super.screenMgr);
            this.highCut = new NotchPanel(super.screenMgr);
            super.addChild(this.lowCut);
            super.addChild(this.highNotch);
            super.addChild(this.highCut);
            super.addChild(this.lowNotch);
        }

        /**
         * In display order the sections bind to low cut (lcO, lc, lowCutSlope), low notch
         * (lowNotchOn, lowNotchFreq), high notch (highNotchOn, highNotchFreq) and high cut (hiO,
         * hi, highCutSlope). Only the two cut sections have a slope bound to their mode selector.
         */
        public final void onSelected(final GraphicEqPreset.GraphicEqBand band) {
            this.lowCut.onToggle.bind(band, "lcO");
            this.lowCut.notchSlider.bindValueByName(band, "lc");
            this.lowCut.notchMode.bindValueByName(band, "lowCutSlope");
            this.highNotch.onToggle.bind(band, "lowNotchOn");
            this.highNotch.notchSlider.bindValueByName(band, "lowNotchFreq");
            this.highCut.onToggle.bind(band, "highNotchOn");
            this.highCut.notchSlider.bindValueByName(band, "highNotchFreq");
            this.lowNotch.onToggle.bind(band, "hiO");
            this.lowNotch.notchSlider.bindValueByName(band, "hi");
            this.lowNotch.notchMode.bindValueByName(band, "highCutSlope");
        }

        /**
         * Row order is lowCut, highNotch, highCut, lowNotch, which gives low cut, low notch, high
         * notch and high cut by bound keys.
         */
        @Override public final LayoutItem createScene() {
            LinearLayout linearLayout = new HorizontalLayout(0, Metrics.gap);
            linearLayout.addChild(this.lowCut);
            linearLayout.addChild(this.highNotch);
            linearLayout.addChild(this.highCut);
            linearLayout.addChild(this.lowNotch);
            return linearLayout.build();
        }
    }

    /**
     * Filter section: an on toggle, a value slider and an optional
     * mode selector (hidden by default) under a header button.
     */
    static final class NotchPanel extends ActorPanel
    {
        private final Button notchFilter;
        final ToggleButton onToggle;
        final BarSlider notchSlider;
        final SignalBase notchMode;

        public NotchPanel(final ScreenManager screenManager) {
            super(screenManager);
            this.notchFilter = new Button(super.screenMgr);
            this.onToggle = new ToggleButton(super.screenMgr, "On");
            this.notchSlider = new BarSlider(super.screenMgr);
            this.notchMode = new SignalBase(super.screenMgr);
            super.addChild(this.notchFilter);
            // The mode selector is hidden right after creation, and createScene leaves it out of
            // the row while it stays hidden.
            this.notchMode.setVisible(false);
            super.addChild(this.onToggle);
            super.addChild(this.notchSlider);
            super.addChild(this.notchMode);
        }

        @Override public final LayoutItem createScene() {
            LinearLayout linearLayout = new HorizontalLayout(0, Metrics.gap);
            linearLayout.addChild(this.onToggle);
            linearLayout.addChild(this.notchSlider);
            // The visibility check happens each time the scene is built, so the selector only
            // appears in a rebuild that follows making it visible.
            if (this.notchMode.isVisible()) {
                linearLayout.addChild(this.notchMode);
            }
            return new HeaderFooterLayout(null, this.notchFilter, linearLayout.build()).build();
        }
    }
}

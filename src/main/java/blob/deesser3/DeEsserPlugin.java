/*
 * Builds the editing page for a two-band de-esser: a title label, a button, and two identical band
 * panels with a link toggle between them. layoutItems casts the module to DeEsser and binds the
 * low band to one panel, the high band to the other, and the toggle to the link parameter. Each
 * band panel holds a threshold bar meter on a fixed scale, three sliders, an output view and a
 * button. createScene arranges one band panel, and createContent wraps the row of panels with the
 * label and the button.
 */
package blob.deesser3;

import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.element.LayoutItem;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PairLayout;
import blob.abs.PaddedNode;
import blob.buttons.ToggleButton;
import blob.anim.Button;
import blob.meter5.BarMeter;
import blob.aec.BarSlider;
import blob.widget2.Label;
import blob.mixer10.ContentLayout;
import blob.widget3.ActorPanel;
import blob.selectors.SignalBase;
import blob.mixer37.MixerBase;
import blob.ek.BucketedScale;
import blob.ek.ScaleSpec;
import blob.fx4.ParamKeys;
import blob.fx4.ParamSlot;
import blob.rack2.Module;
import blob.deesser2.DeEsser;
import blob.keys.ParamNames;

public final class DeEsserPlugin extends ContentLayout {
    private final Label detector = new Label(screenMgr, "De-Esser");
    private final DeEsserBand deEsserSection = new DeEsserBand(screenMgr);
    private final DeEsserBand bandSection = new DeEsserBand(screenMgr);
    private final ToggleButton linkControl = new ToggleButton(screenMgr, "Link");
    private final Button limiter = new Button(screenMgr);

    public DeEsserPlugin(ScreenManager screenManager) {
        super(screenManager);
        addChild(this.limiter);
        addChild(this.deEsserSection);
        addChild(this.linkControl);
        addChild(this.bandSection);
        addChild(this.detector);
    }

    @Override
    public final void layoutItems(Module<?> node, ParamSlot page, int index, MixerBase<?> mix) {
        // The cast throws ClassCastException for any module that is not a DeEsser.
        DeEsser de = (DeEsser) node;
        this.deEsserSection.process(de.lowBand);
        this.bandSection.process(de.highBand);
        this.linkControl.bind(de, ParamKeys.linkKey);
    }

    public static final class DeEsserBand extends ActorPanel {
        /**
         * getValues and getLabels each give eight entries in the same order, so the value -15.0
         * and the label "-15" both sit at index 6. All three bucket getters return null.
         */
        public final BarMeter threshold = new BarMeter(screenMgr, new ScaleSpec() {
            @Override
            public final float[] getValues() {
                return new float[]{-1.0f, -2.0f, -4.0f, -6.0f, -8.0f, -10.0f, -15.0f, -20.0f};
            }

            @Override
            public final String[] getLabels() {
                return new String[]{"-1", "-2", "-4", "-6", "-8", "-10", "-15", "-20"};
            }

            @Override
            public final BucketedScale.Bucket getFirstBucket() {
                return null;
            }

            @Override
            public final BucketedScale.Bucket getSecondBucket() {
                return null;
            }

            @Override
            public final BucketedScale.Bucket getThirdBucket() {
                return null;
            }
        }, true);
        public final BarSlider reduction = new BarSlider(screenMgr);
        public final BarSlider attack = new BarSlider(screenMgr);
        public final BarSlider response = new BarSlider(screenMgr);
        public final SignalBase output = new SignalBase(screenMgr);
        private final Button filter = new Button(screenMgr);

        public DeEsserBand(ScreenManager screenManager) {
            super(screenManager);
            addChild(this.filter);
            addChild(this.threshold);
            addChild(this.output);
            addChild(this.reduction);
            addChild(this.attack);
            addChild(this.response);
            // The width is doubled from the output view's own preferred width, read once at
            // construction.
            this.output.setPreferredWidth(this.output.getPreferredSize().x * 2.0f);
        }

        /**
         * Binds one band's parameters. The meter follows the band's filter, and each slider binds
         * by parameter name, with attack taking the frequency name from ParamNames. The output
         * view is hidden, although createScene still places it in a column.
         */
        public final void process(DeEsser.BandProcessor process) {
            this.threshold.onSelected(process.filter);
            this.reduction.bindValueByName(process, "reduc");
            this.attack.bindValueByName(process, ParamNames.freq);
            this.response.bindValueByName(process, "resp");
            this.output.setVisible(false);
        }

        @Override
        public final LayoutItem createScene() {
            HorizontalLayout bottom;
            (bottom = new HorizontalLayout(0, Metrics.unit)).crossAlign = 2;
            // The meter is set to twice one slider's preferred height, the height of the two
            // widgets stacked in each column beside it.
            this.threshold.setPreferredHeight(this.reduction.getPreferredSize().y * 2.0f);
            bottom.addChild(this.threshold);
            ColumnLayout leftColumn;
            (leftColumn = new ColumnLayout(4, Metrics.unit * 2.0f)).addChild(this.output);
            leftColumn.addChild(this.reduction);
            leftColumn.build();
            bottom.addChild(leftColumn);
            ColumnLayout rightColumn;
            (rightColumn = new ColumnLayout(4, Metrics.unit * 2.0f)).addChild(this.attack);
            rightColumn.addChild(this.response);
            rightColumn.build();
            bottom.addChild(rightColumn);
            // The meter-and-columns row is built, padded, paired with the filter button, and
            // aligned, and each layer is built before it is wrapped.
            return new AlignedLayout(new PairLayout(new PaddedNode(bottom.build()).build(), this.filter).build()).build();
        }
    }

    @Override
    public final LayoutItem createContent() {
        LinearLayout centre;
        (centre = new HorizontalLayout(0, Metrics.unit * 4.0f)).addChild(this.deEsserSection);
        centre.addChild(this.linkControl);
        centre.addChild(this.bandSection);
        return new HeaderFooterLayout(this.detector, this.limiter, centre.build()).build();
    }
}

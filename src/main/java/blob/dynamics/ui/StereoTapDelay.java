package blob.dynamics.ui;

import blob.ui.Metrics;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PairLayout;
import blob.abs.HeaderFooterLayout;
import blob.aec.BarSlider;
import blob.buttons.ToggleButton;
import blob.widget2.Label;
import blob.anim.Button;
import blob.ui.tabs.Spacer;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.selectors.SignalBase;
import blob.fx4.ParamSlot;
import blob.rack2.Module;
import blob.mixer37.MixerBase;
import blob.slots.ParamKeys;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.derived.ScaledValue;
import blob.widget3.ActorPanel;
import blob.widgets.TextLabel;
import blob.fx2.BeatLabel;
import blob.fx2.FaderView;
import blob.mixer10.ContentLayout;

/**
 * Stereo tap delay editor: filter, feedback and output slider groups arranged around the shared
 * tap-tempo panel.
 */
public final class StereoTapDelay extends ContentLayout {
    /**
     * Left and right tap controls. When linked, the right side mirrors the left parameters; in BPM
     * mode, the rates scale the shared left tap.
     */
    public static final class TapTempo extends ActorPanel {
        private final BarSlider leftLevel = new BarSlider(context8);
        private final BarSlider rightLevel = new BarSlider(context8);
        private final FaderView leftSource = new FaderView(context8);
        private final FaderView rightSource = new FaderView(context8);
        private final BeatLabel leftGain = new BeatLabel(context8, false);
        private final BeatLabel rightGain = new BeatLabel(context8, false);
        private final SignalBase timeParam = new SignalBase(context8);
        private final SignalBase timeSource = new SignalBase(context8);
        private final ToggleButton linkSwitch = new TextLabel(context8, "link", "Link");
        private final ToggleButton bpmTime = new ToggleButton(context8, "BPM");
        private final ToggleButton globalTap = new ToggleButton(context8, "Global Tap");
        private Model<Boolean> linkParam;
        private Model<Boolean> bpmParam;
        private Model<Float> tapLeftParam;
        private Model<Float> tapRightParam;
        private Model<Integer> leftRateParam;
        private Model<Integer> rightRateParam;

        private final Button bypassRouter = new Button(context8);

        public TapTempo(ScreenManager screenManager) {
            super(screenManager);

            addActor(bypassRouter);
            addActor(leftSource);
            addActor(rightSource);
            addActor(leftLevel);
            addActor(rightLevel);
            addActor(leftGain);
            addActor(rightGain);
            addActor(linkSwitch);
            addActor(globalTap);
            addActor(bpmTime);
            addActor(timeParam);
            addActor(timeSource);
        }

        public final void bindModule(Module<?> module) {
            linkParam = module.modelFor("lt");
            linkParam.addListener(linkListener);
            // The bpm parameter is optional. Without it the BPM toggle is hidden and bpmParam
            // stays null, which every later read checks for.
            if ((bpmParam = module.modelFor("bpm")) != null) {
                bpmParam.addListener(bpmListener);
                bpmTime.bindToggle(bpmParam);
            } else {
                bpmTime.setVisible(false);
            }
            tapLeftParam = module.modelFor("tl");
            tapRightParam = module.modelFor("tr");
            leftRateParam = module.modelFor("rL");
            rightRateParam = module.modelFor("rR");

            leftLevel.bindModel(tapLeftParam);
            leftGain.bindValue(tapLeftParam);
            timeParam.bindSource(leftRateParam);

            // Runs the link handler once with the current value so the right side is bound before
            // the first layout.
            linkListener.dataChanged(linkParam.get(), null);
            linkSwitch.bindToggle(linkParam);

            globalTap.bindParam(module, ParamKeys.AC_MIX_CONFIG);
        }

        @Override
        public final void dispose() {
            super.dispose();
            if (linkParam != null) {
                linkParam.removeListener(linkListener);
            }
            if (bpmParam != null) {
                bpmParam.removeListener(bpmListener);
            }
        }

        /**
         * Rebinds the right-side widgets. Their old bindings are disposed first so a widget never
         * keeps two sources. Linked true selects the left parameters; false selects the right
         * ones.
         */
        private final DataListener<Boolean> linkListener = new DataListener<>() {
            @Override
            public void dataChanged(Boolean oldValue, Object hint) {
                rightLevel.dispose();
                rightGain.dispose();
                timeSource.dispose();
                Model<Float> valSrc;
                final Model<Integer> timeSrc;
                if (oldValue) {
                    valSrc = tapLeftParam;
                    timeSrc = leftRateParam;
                } else {
                    valSrc = tapRightParam;
                    timeSrc = rightRateParam;
                }
                rightLevel.bindModel(valSrc);
                rightGain.bindValue(valSrc);
                timeSource.bindSource(timeSrc);
                rebuildRouting();
                // With zero width there is no scene to rebuild yet; createScene will read the
                // current state later.
                if (TapTempo.this.boundsWidth > 0) {
                    rebuildScene();
                }
            }
        };

        /**
         * Toggling BPM changes both the routing sources and which widgets are shown.
         */
        private final DataListener<Boolean> bpmListener = new DataListener<>() {
            @Override
            public void dataChanged(Boolean oldValue, Object hint) {
                rebuildRouting();
                if (TapTempo.this.boundsWidth > 0) {
                    // Scene view changes when BPM link is changed.
                    rebuildScene();
                }
            }
        };

        /**
         * In BPM mode the rate selectors take the place of the right level and gain. For example,
         * with bpm true the right level is hidden and the right side shows timeSource.
         */
        @Override
        public final LayoutItem createScene() {
            LinearLayout l;
            LinearLayout root;

            // One spacer instance sized from leftGain is added at several places in the layout.
            Spacer spacer = new Spacer(context8, leftGain);
            l = new ColumnLayout(0, Metrics.gap);

            boolean bpm = false;
            if (bpmParam != null) {
                // With no bpm parameter the scene is always built in the level layout.
                bpm = bpmParam.get();
            }
            timeParam.setVisible(bpm);
            timeSource.setVisible(bpm);
            rightLevel.setVisible(!bpm);
            rightGain.setVisible(!bpm);

            if (bpm) {
                root = new HorizontalLayout(0, Metrics.gap);
                root.add(timeParam);
                root.add(leftSource);
                root.add(leftLevel);
                root.add(rightSource);
                root.add(timeSource);
                l.add(root.build());
                root = new HorizontalLayout(0, Metrics.gap);
                root.add(spacer);
                root.add(leftGain);
                root.add(spacer);
                l.add(root.build());
            } else {
                root = new HorizontalLayout(0, Metrics.gap);
                root.add(leftLevel);
                root.add(leftSource);
                root.add(spacer);
                root.add(rightSource);
                root.add(rightLevel);
                l.add(root.build());
                root = new HorizontalLayout(0, Metrics.gap);
                root.add(leftGain);
                root.add(spacer);
                root.add(rightGain);
                l.add(root.build());
            }

            root = new HorizontalLayout(0, Metrics.gap);
            root.add(spacer);
            root.add(linkSwitch);
            root.add(spacer);
            l.add(root.build());
            // A fixed gap of four times the base gap separates the link row from the toggle row.
            l.add(new Spacer(context8, Metrics.gap * 4f));
            root = new HorizontalLayout(0, Metrics.gap);
            root.add(globalTap);
            root.add(bpmTime);
            l.add(root.build());

            return new PairLayout(new PaddedNode(l.build()).withPadding(Metrics.gap * 4f).build(), bypassRouter);
        }

        /**
         * Source views are disposed before getting new sources. In BPM mode both views scale the
         * left tap by their own rate parameter; otherwise the right view follows link.
         */
        private void rebuildRouting() {
            leftSource.dispose();
            rightSource.dispose();
            if (bpmParam != null && bpmParam.get()) {
                leftSource.setSource(new ScaledValue(tapLeftParam, leftRateParam));
                rightSource.setSource(new ScaledValue(tapLeftParam, rightRateParam));
            } else {
                leftSource.setSource(tapLeftParam);
                rightSource.setSource(linkParam.get() ? tapLeftParam : tapRightParam);
            }
        }
    }

    /**
     * Outer effect controls; the field names do not all match their parameter keys (for example,
     * compressionParam binds "fbk").
     */
    private final BarSlider compressionParam = new BarSlider(context8);
    private final BarSlider feedbackParam = new BarSlider(context8);
    private final BarSlider highCut = new BarSlider(context8);
    private final BarSlider wet = new BarSlider(context8);
    private final BarSlider lowCut = new BarSlider(context8);
    private final BarSlider scatterParam = new BarSlider(context8);
    private final ToggleButton scatter = new ToggleButton(context8, "Scatter");
    private final TapTempo tapTempo = new TapTempo(context8);
    private final Label stereoDelayName = new Label(context8, "STEREO Tap Delay");
    private final Button enableTop = new Button(context8);
    private final Button enableMid = new Button(context8);
    private final Button enableBottom = new Button(context8);
    private final Button mainEnable = new Button(context8);

    public StereoTapDelay(ScreenManager screenManager) {
        super(screenManager);

        addActor(mainEnable);
        addActor(enableTop);
        addActor(enableMid);
        addActor(enableBottom);
        addActor(stereoDelayName);
        addActor(compressionParam);
        addActor(highCut);
        addActor(lowCut);
        addActor(wet);
        addActor(feedbackParam);
        addActor(scatterParam);
        addActor(scatter);
        addActor(tapTempo);
    }

    @Override
    public final void layoutItems(Module<?> module, ParamSlot fxSlot, int effectResId, MixerBase<?> mixerBase) {
        // The tap panel is bound first because its link handler sets up the right-side bindings
        // that its scene depends on.
        tapTempo.bindModule(module);
        scatter.bindParam(module, "sc");
        compressionParam.bindParam(module, "fbk");
        wet.bindParam(module, "w");
        lowCut.bindParam(module, "lc");
        highCut.bindParam(module, "hi");
        feedbackParam.bindParam(module, "fbF");
        scatterParam.bindParam(module, "fbS");
    }

    @Override
    public final LayoutItem createContent() {
        LinearLayout root;
        LinearLayout l1;
        LinearLayout l2;

        root = new HorizontalLayout(0, Metrics.gap);
        root.add(new Spacer(context8));
        l1 = new HorizontalLayout(0, Metrics.gap);
        l1.add(lowCut);
        l1.add(highCut);
        root.add(new PairLayout(new PaddedNode(l1.build()).build(), enableTop));

        root.add(tapTempo);

        // The middle column holds the feedback pair, the scatter toggle and the compression/wet
        // pair.
        l2 = new ColumnLayout(2, Metrics.gap);
        l1 = new HorizontalLayout(0, Metrics.gap);
        l1.add(feedbackParam);
        l1.add(scatterParam);
        l2.add(new PairLayout(new PaddedNode(l1.build()).build(), enableMid));
        l2.add(scatter);

        l1 = new HorizontalLayout(0, Metrics.gap);
        l1.add(compressionParam);
        l1.add(wet);
        l2.add(new PairLayout(new PaddedNode(l1.build()).build(), enableBottom));
        root.add(l2.build());

        root.add(new Spacer(context8));

        // The built row is passed to the header/footer layout as the row object itself, not as the
        // value returned by build().
        root.build();

        return new HeaderFooterLayout(stereoDelayName, mainEnable, root).build();
    }
}

/*
 * Editor for a stereo tap delay module, built around TapTempo, a nested block that
 * BucketBrigadeDelay also uses. TapTempo shows the left and right delay either as free values or
 * as values scaled by rate selectors in BPM mode. It binds to module parameters by short name and
 * keeps two listeners: the link listener points the right-side widgets at either the left or the
 * right parameters, and the BPM listener switches routing. Both rebuild the fader sources and,
 * once the block has width, reset the scene so that createScene picks the layout for the current
 * state. The outer class binds filter, feedback, scatter and wet sliders around the block.
 */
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
import blob.fx4.ParamKeys;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.derived.ScaledValue;
import blob.widget3.ActorPanel;
import blob.widgets.TextLabel;
import blob.fx2.BeatLabel;
import blob.fx2.FaderView;
import blob.mixer10.ContentLayout;

public final class StereoTapDelay extends ContentLayout {
    /**
     * bindModule has to run before the block is laid out, because createScene and rebuildRouting
     * read the parameter fields it sets, and linkParam is used without a null check.
     */
    public static final class TapTempo extends ActorPanel {
        private final BarSlider leftLevel = new BarSlider(screenMgr);
        private final BarSlider rightLevel = new BarSlider(screenMgr);
        private final FaderView leftSource = new FaderView(screenMgr);
        private final FaderView rightSource = new FaderView(screenMgr);
        private final BeatLabel leftGain = new BeatLabel(screenMgr, false);
        private final BeatLabel rightGain = new BeatLabel(screenMgr, false);
        private final SignalBase timeParam = new SignalBase(screenMgr);
        private final SignalBase timeSource = new SignalBase(screenMgr);
        private final ToggleButton linkSwitch = new TextLabel(screenMgr, "link", "Link");
        private final ToggleButton bpmTime = new ToggleButton(screenMgr, "BPM");
        private final ToggleButton globalTap = new ToggleButton(screenMgr, "Global Tap");
        /**
         * Set by bindModule. bpmParam stays null when the module has no "bpm" parameter, and each
         * method that reads it checks for that.
         */
        private Model<Boolean> linkParam;
        private Model<Boolean> bpmParam;
        private Model<Float> tapLeftParam;
        private Model<Float> tapRightParam;
        private Model<Integer> leftRateParam;
        private Model<Integer> rightRateParam;

        private final Button bypassRouter = new Button(screenMgr);

        public TapTempo(ScreenManager screenManager) {
            super(screenManager);

            addChild(bypassRouter);
            addChild(leftSource);
            addChild(rightSource);
            addChild(leftLevel);
            addChild(rightLevel);
            addChild(leftGain);
            addChild(rightGain);
            addChild(linkSwitch);
            addChild(globalTap);
            addChild(bpmTime);
            addChild(timeParam);
            addChild(timeSource);
        }

        public final void bindModule(Module<?> module) {
            linkParam = module.getBinding("lt");
            // Unlike "bpm", the "lt" parameter is used without a null check, so every module bound
            // here has to provide it.
            linkParam.addListener(linkListener);
            // Without a "bpm" parameter, no BPM listener is registered and the toggle is hidden
            // for good.
            if ((bpmParam = module.getBinding("bpm")) != null) {
                bpmParam.addListener(bpmListener);
                bpmTime.setStateValue(bpmParam);
            } else {
                bpmTime.setVisible(false);
            }
            tapLeftParam = module.getBinding("tl");
            tapRightParam = module.getBinding("tr");
            leftRateParam = module.getBinding("rL");
            rightRateParam = module.getBinding("rR");

            // The left-side widgets are fixed to the left parameters; only the right-side ones are
            // rebound when the link state changes.
            leftLevel.attachSource(tapLeftParam);
            leftGain.bind(tapLeftParam);
            timeParam.bindSource(leftRateParam);

            // The link listener is invoked directly with the current value to do the first binding
            // of the right-side widgets and faders. For example, with link on, the right slider,
            // right gain label and time source all follow the left tap and the left rate.
            linkListener.dataChanged(linkParam.getValue(), null);
            linkSwitch.setStateValue(linkParam);

            // The global tap toggle uses the key from the fx4 ParamKeys, not a local string.
            globalTap.bind(module, ParamKeys.globalTapKey);
        }

        @Override
        public final void dispose() {
            super.dispose();
            // The null checks let dispose run even when bindModule was never called.
            if (linkParam != null) {
                linkParam.removeListener(linkListener);
            }
            if (bpmParam != null) {
                bpmParam.removeListener(bpmListener);
            }
        }

        private final DataListener<Boolean> linkListener = new DataListener<>() {
            @Override
            public void dataChanged(Boolean oldValue, Object hint) {
                // The three right-side widgets are disposed before being attached again, the same
                // pattern rebuildRouting uses for the two faders.
                rightLevel.dispose();
                rightGain.dispose();
                timeSource.dispose();
                Model<Float> valSrc;
                final Model<Integer> timeSrc;
                // The first argument is unboxed. True selects the left tap and rate, and false
                // selects the right ones; a null value throws a NullPointerException.
                if (oldValue) {
                    valSrc = tapLeftParam;
                    timeSrc = leftRateParam;
                } else {
                    valSrc = tapRightParam;
                    timeSrc = rightRateParam;
                }
                rightLevel.attachSource(valSrc);
                rightGain.bind(valSrc);
                timeSource.bindSource(timeSrc);
                rebuildRouting();
                // The scene is reset only once the block has a positive width, so the direct call
                // from bindModule, made before any layout, skips it.
                if (TapTempo.this.boundsWidth > 0) {
                    resetScene();
                }
            }
        };

        private final DataListener<Boolean> bpmListener = new DataListener<>() {
            @Override
            public void dataChanged(Boolean oldValue, Object hint) {
                rebuildRouting();
                if (TapTempo.this.boundsWidth > 0) {
                    // Scene view changes when BPM link is changed.
                    resetScene();
                }
            }
        };

        @Override
        public final LayoutItem createScene() {
            LinearLayout l;
            LinearLayout root;

            // One spacer instance is added several times across the rows.
            Spacer spacer = new Spacer(screenMgr, leftGain);
            l = new ColumnLayout(0, Metrics.gap);

            // BPM mode is treated as off whenever the module has no "bpm" parameter.
            boolean bpm = false;
            if (bpmParam != null) {
                bpm = bpmParam.getValue();
            }
            // Visibility and layout come from the same flag. With BPM on, both rate selectors show
            // and the right slider and right gain label hide; with BPM off, it is the reverse.
            timeParam.setVisible(bpm);
            timeSource.setVisible(bpm);
            rightLevel.setVisible(!bpm);
            rightGain.setVisible(!bpm);

            // In BPM mode, the top row runs left rate, left fader, left level, right fader, right
            // rate, and the second row holds only the left gain label.
            if (bpm) {
                root = new HorizontalLayout(0, Metrics.gap);
                root.addChild(timeParam);
                root.addChild(leftSource);
                root.addChild(leftLevel);
                root.addChild(rightSource);
                root.addChild(timeSource);
                l.addChild(root.build());
                root = new HorizontalLayout(0, Metrics.gap);
                root.addChild(spacer);
                root.addChild(leftGain);
                root.addChild(spacer);
                l.addChild(root.build());
            } else {
                // In free mode, the sliders sit on the outside with the faders inside, and each
                // gain label sits below its side.
                root = new HorizontalLayout(0, Metrics.gap);
                root.addChild(leftLevel);
                root.addChild(leftSource);
                root.addChild(spacer);
                root.addChild(rightSource);
                root.addChild(rightLevel);
                l.addChild(root.build());
                root = new HorizontalLayout(0, Metrics.gap);
                root.addChild(leftGain);
                root.addChild(spacer);
                root.addChild(rightGain);
                l.addChild(root.build());
            }

            // The link switch is centred between spacers, followed by a gap of four units and then
            // the global tap and BPM toggles.
            root = new HorizontalLayout(0, Metrics.gap);
            root.addChild(spacer);
            root.addChild(linkSwitch);
            root.addChild(spacer);
            l.addChild(root.build());
            l.addChild(new Spacer(screenMgr, Metrics.gap * 4f));
            root = new HorizontalLayout(0, Metrics.gap);
            root.addChild(globalTap);
            root.addChild(bpmTime);
            l.addChild(root.build());

            // The whole column is padded by four gaps and paired with the bypass button.
            return new PairLayout(new PaddedNode(l.build()).setMargins(Metrics.gap * 4f).build(), bypassRouter);
        }

        private void rebuildRouting() {
            leftSource.dispose();
            rightSource.dispose();
            // In BPM mode, both faders show a ScaledValue over the left tap, scaled by the left
            // and the right rate respectively. Otherwise the left fader shows the left tap, and
            // the right fader shows the left or the right tap depending on the current link value.
            if (bpmParam != null && bpmParam.getValue()) {
                leftSource.applyStyle(new ScaledValue(tapLeftParam, leftRateParam));
                rightSource.applyStyle(new ScaledValue(tapLeftParam, rightRateParam));
            } else {
                leftSource.applyStyle(tapLeftParam);
                rightSource.applyStyle(linkParam.getValue() ? tapLeftParam : tapRightParam);
            }
        }
    }

    private final BarSlider compressionParam = new BarSlider(screenMgr);
    private final BarSlider feedbackParam = new BarSlider(screenMgr);
    private final BarSlider highCut = new BarSlider(screenMgr);
    private final BarSlider wet = new BarSlider(screenMgr);
    private final BarSlider lowCut = new BarSlider(screenMgr);
    private final BarSlider scatterParam = new BarSlider(screenMgr);
    private final ToggleButton scatter = new ToggleButton(screenMgr, "Scatter");
    /**
     * This editor has its own TapTempo instance, separate from the one inside BucketBrigadeDelay.
     */
    private final TapTempo tapTempo = new TapTempo(screenMgr);
    private final Label stereoDelayName = new Label(screenMgr, "STEREO Tap Delay");
    private final Button enableTop = new Button(screenMgr);
    private final Button enableMid = new Button(screenMgr);
    private final Button enableBottom = new Button(screenMgr);
    private final Button mainEnable = new Button(screenMgr);

    public StereoTapDelay(ScreenManager screenManager) {
        super(screenManager);

        addChild(mainEnable);
        addChild(enableTop);
        addChild(enableMid);
        addChild(enableBottom);
        addChild(stereoDelayName);
        addChild(compressionParam);
        addChild(highCut);
        addChild(lowCut);
        addChild(wet);
        addChild(feedbackParam);
        addChild(scatterParam);
        addChild(scatter);
        addChild(tapTempo);
    }

    @Override
    public final void layoutItems(Module<?> module, ParamSlot fxSlot, int effectResId, MixerBase<?> mixerBase) {
        // The tap block is bound first; the remaining controls bind by exact parameter name.
        tapTempo.bindModule(module);
        scatter.bind(module, "sc");
        // The key given to each slider is not its field name: compression takes "fbk", feedback
        // takes "fbF" and scatter takes "fbS".
        compressionParam.bindValueByName(module, "fbk");
        wet.bindValueByName(module, "w");
        lowCut.bindValueByName(module, "lc");
        highCut.bindValueByName(module, "hi");
        feedbackParam.bindValueByName(module, "fbF");
        scatterParam.bindValueByName(module, "fbS");
    }

    @Override
    public final LayoutItem createContent() {
        LinearLayout root;
        LinearLayout l1;
        LinearLayout l2;

        root = new HorizontalLayout(0, Metrics.gap);
        // Matching spacers at both ends of the root row hold the three blocks between them.
        root.addChild(new Spacer(screenMgr));
        l1 = new HorizontalLayout(0, Metrics.gap);
        l1.addChild(lowCut);
        l1.addChild(highCut);
        root.addChild(new PairLayout(new PaddedNode(l1.build()).build(), enableTop));

        root.addChild(tapTempo);

        // The right column stacks the feedback pair, the scatter toggle, then the compression and
        // wet pair, and each slider pair is padded and paired with its own enable button.
        l2 = new ColumnLayout(2, Metrics.gap);
        l1 = new HorizontalLayout(0, Metrics.gap);
        l1.addChild(feedbackParam);
        l1.addChild(scatterParam);
        l2.addChild(new PairLayout(new PaddedNode(l1.build()).build(), enableMid));
        l2.addChild(scatter);

        l1 = new HorizontalLayout(0, Metrics.gap);
        l1.addChild(compressionParam);
        l1.addChild(wet);
        l2.addChild(new PairLayout(new PaddedNode(l1.build()).build(), enableBottom));
        root.addChild(l2.build());

        root.addChild(new Spacer(screenMgr));

        root.build();

        // The name label and main enable button frame the root row, as in BucketBrigadeDelay.
        return new HeaderFooterLayout(stereoDelayName, mainEnable, root).build();
    }
}

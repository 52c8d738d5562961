/*
 * Builds an expander panel beside a button. The panel has an active toggle, two large sliders, a
 * stacked pair of small sliders, a Ratio column of step toggles and a meter of type T. The
 * constructor gives each slider an arc dial and creates the step toggles. ExpanderPanel adds a
 * BarMeter and binds every control to an UltimoCompEffect, choosing the node through bindChannel.
 * Each step toggle takes its label and its state from one choice of the ratio parameter.
 */
package blob.compressor2;

import blob.base2.IntMatchBinding;
import blob.buttons.ToggleButton;
import blob.ek.ScaleSpec;
import blob.choice.TextChoice;
import blob.effects6.UltimoCompEffect;
import blob.anim.Button;
import blob.dial.Dial;
import blob.effect7.BaseEffect;
import blob.ui.tabs.Spacer;
import blob.aec.BarSlider;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.meter5.BarMeter;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixer34.DataModelNode;
import blob.mixer34.ParamNode;
import blob.mixer13.ParamKeys;
import blob.rack2.Module;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.widget2.Label;
import blob.track.Track;
import blob.ui.Metrics;
import blob.plot.view.BaseView;

import java.util.List;

public class ExpanderBase<T extends BarMeter> extends BaseView<BaseEffect> {

    private final Label ratioKnob = new Label(screenMgr, "Ratio");
    final ToggleButton activeToggle = new ToggleButton(screenMgr, "Active");
    protected final BarSlider attackKnob = new BarSlider(screenMgr);
    protected final BarSlider releaseKnob = new BarSlider(screenMgr);
    protected final BarSlider thresholdKnob = new BarSlider(screenMgr);
    protected final BarSlider kneeKnob = new BarSlider(screenMgr);
    /**
     * Fixed at five toggles. If the ratio parameter has more than five choices, bindParams throws
     * ArrayIndexOutOfBoundsException. With fewer choices, the remaining toggles keep empty labels
     * and get no binding.
     */
    protected final ToggleButton[] stepButtons = new ToggleButton[5];
    protected T processor;
    private final Button expanderView = new Button(screenMgr);

    public ExpanderBase(ScreenManager screen) {
        super(screen);
        attackKnob.setIndicator(new Dial.ArcDial(screen, 17, 2));
        releaseKnob.setIndicator(new Dial.ArcDial(screen, 17, 2));
        thresholdKnob.setIndicator(new Dial.ArcDial(screen, 7, 2));
        kneeKnob.setIndicator(new Dial.ArcDial(screen, 7, 2));
        addChild(expanderView);
        addChild(activeToggle);
        addChild(attackKnob);
        addChild(releaseKnob);
        addChild(ratioKnob);
        addChild(thresholdKnob);
        addChild(kneeKnob);
        for (int i = 0; i < stepButtons.length; i++) {
            ToggleButton expand = new ToggleButton(screen, "");
            // Each step toggle is half a small gap tall, so the five stack into a compact column
            // under the Ratio label.
            expand.setPreferredHeight(Metrics.smallGap * 0.5f);
            addChild(expand);
            stepButtons[i] = expand;
        }
    }


    public static final class ExpanderPanel extends ExpanderBase<BarMeter> {

        public ExpanderPanel(ScreenManager screen, ScaleSpec delayData) {
            super(screen);
            // Uses the two-argument BarMeter constructor, unlike CompressorPanel, which passes a
            // third flag.
            processor = new BarMeter(screen, delayData);
            addChild(processor);
        }

        public final void bindChannel(Module<?> moduleParams, boolean isMic) {
            // With targets [a, b], a mic binds b and any other channel binds a; a mic with a
            // single target throws IndexOutOfBoundsException at get(1).
            List<?> modules = moduleParams.getTargets();
            if (!modules.isEmpty()) {
                if (isMic) {
                    bindParams((ParamNode) modules.get(1));
                } else {
                    bindParams((ParamNode) modules.get(0));
                }
            } else {
                // With no targets the module itself is bound, so it must also be castable to
                // UltimoCompEffect in bindParams.
                bindParams(moduleParams);
            }
        }

        private void bindParams(ParamNode input) {
            // Casts input to UltimoCompEffect to reach its processor, so a node of any other type
            // throws ClassCastException.
            processor.onSelected(((UltimoCompEffect) input).processor);
            activeToggle.bind(input, ParamKeys.on);
            attackKnob.bindValue(input, ParamKeys.DynamicsParams.inGain);
            releaseKnob.bindValue(input, ParamKeys.gain);
            // thresholdKnob takes the attack key and kneeKnob the release key, while attackKnob
            // takes input gain and releaseKnob gain.
            thresholdKnob.bindValue(input, ParamKeys.DynamicsParams.attack);
            kneeKnob.bindValue(input, ParamKeys.DynamicsParams.release);
            Model attackIndZoom = input.getBinding("ratio");
            // With no ratio binding, the step toggles keep whatever labels and bindings they
            // already had.
            if (attackIndZoom != null) {
                TextChoice[] meta = attackIndZoom.getInfo().getChoices();
                for (int i = 0; i < meta.length; i++) {
                    ToggleButton expand = stepButtons[i];
                    expand.setLabelText(meta[i].getLabel());
                    // Toggle i is labelled with choice i and bound to index i of the ratio model;
                    // for example, choice 2 drives the third toggle.
                    expand.setStateValue(new IntMatchBinding(attackIndZoom, i));
                }
            }
        }

        @Override
        public final void bindItem(BaseEffect input, Track ruler, MixerBase state) {
            final BaseEffect strip = input;
        }
    }

    @Override
    public final LayoutItem createScene() {
        // The two large sliders are drawn at twice the default size.
        final float ss = 2;
        attackKnob.setPreferredSize(Metrics.width * ss, Metrics.height * ss);
        releaseKnob.setPreferredSize(Metrics.width * ss, Metrics.height * ss);
        HorizontalLayout inputGroup = new HorizontalLayout(4, 0);
        // topRow is the same object as inputGroup; the later pairing passes inputGroup, so it
        // receives this built row.
        HorizontalLayout topRow = inputGroup;
        topRow.addChild(activeToggle);
        topRow.addChild(attackKnob);
        topRow.addChild(releaseKnob);
        ColumnLayout controlGroup = new ColumnLayout(0, 0);
        controlGroup.addChild(thresholdKnob);
        controlGroup.addChild(kneeKnob);
        topRow.addChild(controlGroup.build());
        ColumnLayout stepGroup = new ColumnLayout(0, 0);
        stepGroup.addChild(ratioKnob);
        for (ToggleButton expand : stepButtons) {
            stepGroup.addChild(expand);
        }
        topRow.addChild(stepGroup.build());
        // Measured after stepGroup.build(), so the meter matches the full height of the Ratio
        // label plus the five toggles.
        processor.setPreferredHeight(stepGroup.getPreferredSize().y);
        topRow.addChild(new Spacer(screenMgr));
        topRow.addChild(processor);
        topRow.build();
        PairLayout rowItem = new PairLayout(new PaddedNode(inputGroup).build(), expanderView);
        return new AlignedLayout(rowItem).build();
    }

    @Override
    public void bindItem(BaseEffect input, Track ruler, MixerBase state) {
        final BaseEffect strip = input;

    }
}

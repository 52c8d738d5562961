/*
 * Device panel with a General section holding a toggle, a bar slider and an optional time readout.
 * layoutItems binds the slider to the effect's level parameter and the toggle to its toggle
 * parameter. It also lets TimeSection set its own visibility from the effect's t and tR bindings.
 * addExtras reads that visibility, so layoutItems must run first for the time readout to be
 * placed. EffectiveTime formats the product of the two parameters' raw values and listens to both
 * while attached.
 */
package blob.vilayout;

import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.buttons.ToggleButton;
import blob.adapter.DelegatingModel;
import blob.aec.BarSlider;
import blob.widget2.Label;
import blob.anim.Button;
import blob.base2.FormattedStringBinding;
import blob.scale.BaseScale;
import blob.effects7.EffectBase;
import blob.fx4.ParamSlot;
import blob.format.Formats;
import blob.mixer10.DeviceListPanel;
import blob.model3.Model;
import blob.rack2.Module;
import blob.screen2.ScreenManager;
import blob.mixer37.MixerBase;
import blob.ui.Metrics;
import blob.ui.tabs.Spacer;
import blob.widget3.ActorPanel;

public final class GeneralPanel extends DeviceListPanel {

    private final Label generalSection = new Label(screenMgr, "General");

    private final Button volumeControl = new Button(screenMgr);

    private final ToggleButton stereoControl = new ToggleButton.TextToggle(screenMgr);

    private final BarSlider gainControl = new BarSlider(screenMgr);

    private final TimeSection timeSection = new TimeSection(screenMgr);

    public GeneralPanel(ScreenManager screenManager) {

        super(screenManager);
        addChild(volumeControl);
        addChild(timeSection);
        addChild(stereoControl);
        addChild(gainControl);
        addChild(generalSection);
    }

    @Override
    public final void layoutItems(Module<?> module, ParamSlot param, int index, MixerBase<?> mixer) {

        super.layoutItems(module, param, index, mixer);
        // Assumes the module is an EffectBase; any other module type throws ClassCastException.
        EffectBase effect = (EffectBase) module;
        gainControl.attachSource(effect.levelParam);
        stereoControl.bindState(effect.toggleParam);
        timeSection.applyTime(effect);
    }

    @Override
    public final void addExtras(ColumnLayout column) {

        LinearLayout timeGrid = new HorizontalLayout(0, Metrics.DEFAULT);

        // The time readout and its spacer are added only when applyTime found both bindings.
        if (timeSection.isVisible()) {

            timeGrid.addChild(timeSection);
            timeGrid.addChild(new Spacer(screenMgr));
        }

        LinearLayout controlColumn = new ColumnLayout(0, Metrics.DEFAULT);
        controlColumn.addChild(stereoControl);
        controlColumn.addChild(gainControl);
        timeGrid.addChild(controlColumn.build());
        column.addChild(new HeaderFooterLayout(generalSection, volumeControl, timeGrid.build()).build());
    }

    static final class TimeSection extends ActorPanel {

        private final Label tuner = new Label(screenMgr, "");

        public TimeSection(ScreenManager screenManager) {

            super(screenManager);
            addChild(tuner);
        }

        public final void applyTime(EffectBase effect) {

            Model timeParam = effect.getBinding("t");

            Model timeReference = effect.getBinding("tR");

            // Both bindings are required; if either is missing, the section hides and the label
            // keeps its previous data source.
            if (timeParam != null && timeReference != null) {

                // The duration string from EffectiveTime is substituted into the two-line label
                // text.
                tuner.setDataSource(new FormattedStringBinding("Effective time:\n%s", new EffectiveTime(timeParam, timeReference)));

                setVisible(true);

            }
            else {

                setVisible(false);
            }
        }

        @Override
        public final LayoutItem createScene() {

            LinearLayout strip = new HorizontalLayout(0, Metrics.DEFAULT);

            strip.addChild(tuner);

            return strip.build();
        }

    }

    static final class EffectiveTime extends DelegatingModel {

        /**
         * Second factor of the product; the first is the delegated source.
         */
        private final Model<Float> timeValue;

        public EffectiveTime(Model<Float> model, Model<Float> param) {

            super(model);

            timeValue = param;
        }

        /**
         * Each value is mapped to a fraction of its own scale and back to a raw value, and the two
         * raw values are multiplied. For example, raw values 2 and 0.5 pass 1 to formatElapsed.
         */
        private String formatDuration() {

            BaseScale function = source.getInfo();

            BaseScale base = timeValue.getInfo();

            // Effective time is the product of both parameters' scaled values
            return Formats.formatElapsed(function.fractionToRaw(function.valueToFraction(((Number) source.getValue()).floatValue())) * base.fractionToRaw(base.valueToFraction(timeValue.getValue().floatValue())));
        }

        @Override
        public final void attachSource() {

            // The superclass attaches the delegated source; the second parameter is subscribed
            // here too, so this model is told of changes to either one.
            super.attachSource();

            timeValue.addListener(this);
        }

        @Override
        public final void detachSource() {

            super.detachSource();

            // Mirrors attachSource so the listener added there is taken off the second parameter
            // as well.
            timeValue.removeListener(this);
        }

        @Override
        public final Object getValue() {

            // The string is recomputed on each read; no result is cached.
            return formatDuration();
        }

    }
}

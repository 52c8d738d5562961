/*
 * Defines a knob element variant that builds a slider view, picking one of six slider classes from
 * the orientation and flipped fields. Both fields round-trip through the JSON config under "or"
 * and "fl". Only orientation gets a dropdown, which is appended to the second section of the
 * inherited settings panel. Style options come from a preset hook that copies colour keys from
 * cached slider style records.
 */
package blob.panel;

import blob.text3.TextTriple;
import blob.afp.SelectionPresenter;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingBuilder.DropdownBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.align.PresetPickerPage;
import blob.dnscache.RecordCache;
import blob.page.StyleSheetEntry;
import blob.devson.JsonObject;
import blob.screen2.ScreenManager;
import blob.factory6.BaseComponent;
import blob.cell.CellView;
import blob.slider.BaseSlider;
import blob.slider.FixedSplitSlider;
import blob.slider.SplitSlider;
import blob.util.StringUtils;
import blob.choice.Holder;

/**
 * A slider widget node with an optional text label, a selectable orientation
 * and slider style options.
 */
public class SliderNode extends KnobElement {
    /** Orientation: 0=Auto, 1=Horizontal, 2=Vertical. */
    public int orientation = 0;
    /** Whether the slider is drawn without its split style (the plain slider variants). */
    public boolean flipped;

    public SliderNode(final TextTriple descriptor) {
        super(descriptor);
        this.label = "[label]";
    }

    @Override
    public void readConfig(final JsonObject config) {
        super.readConfig(config);
        // Missing keys keep the current field values, so the defaults come from the field
        // initializers.
        this.orientation = config.getInt("or", this.orientation);
        this.flipped = config.getBoolean("fl", this.flipped);
    }

    @Override
    public final JsonObject writeConfig() {
        final JsonObject config = super.writeConfig();
        config.putInt("or", this.orientation);
        config.putBoolean("fl", this.flipped);
        return config;
    }

    @Override
    public final SettingsGroup buildSettingsPanel(final JsonObject config) {
        final SettingsGroup panel = super.buildSettingsPanel(config);
        // Index 1 is the second section built by the superclass; the orientation dropdown is
        // appended to it.
        final SettingsList section = panel.get(1);
        final Holder<String>[] opts = new Holder[] {
                Holder.of("Auto", 0),
                Holder.of("Horizontal", 1),
                Holder.of("Vertical", 2)
        };
        final DropdownBuilder orientationChoice = SettingBuilder.dropdown("Orientation");
        orientationChoice.options = opts;
        section.add(orientationChoice.bind("or", config));
        return panel;
    }

    @Override
    protected final void addStyleOptions(final JsonObject config, final SettingsList section) {
        ButtonControl.addThemeSection(new SliderStyleHook(), section, config);
    }

    @Override
    public final CellView createView(
            final ScreenManager screen,
            final boolean runtime,
            final BaseComponent parent
    ) {
        final BaseSlider slider;
        // When flipped is set, orientation 1 gives BaseSlider, 2 gives BaseSlider with a 0
        // argument, and any other value, such as 0 or 7, gives BaseSlider.Flipped. Otherwise the
        // same values give SplitSlider, FixedSplitSlider and SplitSlider.Flipped.
        if (this.flipped) {
            if (this.orientation == 1) {
                slider = new BaseSlider(screen);
            } else if (this.orientation == 2) {
                slider = new BaseSlider(screen, 0);
            } else {
                slider = new BaseSlider.Flipped(screen);
            }
        } else if (this.orientation == 1) {
            slider = new SplitSlider(screen);
        } else if (this.orientation == 2) {
            slider = new FixedSplitSlider(screen);
        } else {
            slider = new SplitSlider.Flipped(screen);
        }
        // A null or empty label leaves the slider without text. The constructor's default is
        // "[label]".
        if (!StringUtils.isNullOrEmpty(this.label)) {
            slider.onText(this.label);
        }
        // The model from createModel is attached before the runtime wraps the slider.
        slider.setSoundSet(this.createModel());
        return new SliderRuntime(screen, this, slider);
    }

    /**
     * Supplies the "slider" group and base selector to the theme section, and turns each chosen
     * preset into a rule.
     */
    static final class SliderStyleHook implements PresetPickerPage.PresetHost {
        @Override
        public final String getGroup() {
            return "slider";
        }

        @Override
        public final String getContext() {
            return "slider enabled";
        }

        @Override
        public final void addPreset(final StyleSheetEntry entry, final String modifier, final RecordCache cache) {
            String selector;
            // Example: an empty modifier selects "slider enabled", while "hover" gives "slider
            // enabled hover".
            if (modifier.isEmpty()) {
                selector = "slider enabled";
            } else {
                selector = "slider enabled " + modifier;
            }
            final RecordCache.Record base = cache.lookup(selector);
            final RecordCache.Record record = new RecordCache.Record(selector);
            // Only the slot-color, color and knob-color keys are copied from the cached base
            // record into the new record added to the entry.
            record.values.copyKeys(base.values, new String[]{"slot-color", "color", "knob-color"});
            entry.addRule(record);
        }
    }

    /**
     * Adds nothing to SelectionPresenter; it only fixes the view type to BaseSlider and the node
     * type to SliderNode.
     */
    static final class SliderRuntime extends SelectionPresenter<BaseSlider, SliderNode> {
        public SliderRuntime(
                final ScreenManager screen, final SliderNode node, final BaseSlider slider
        ) {
            super(screen, node, slider);
        }
    }
}

/*
 * Builds settings-screen widgets from a fluent description. A static factory picks a builder
 * subclass and sets its title or model. The caller then chains label, help tag, margin and pro
 * flag, and attaches the stored value through bind() or a direct converter assignment. build()
 * calls the subclass's createView() and normally wraps the result in a SettingItem row that
 * carries the title and help button. Every view except the confirm button reads its model through
 * resolveState(), so pro gating is applied in one place. Subclasses redeclare setSummary and
 * setTag with narrower return types so that chains keep the concrete builder type.
 */
package blob.settings5;

import blob.scene5.Actor;
import blob.aec.BarSlider;
import blob.base2.FilteredBinding;
import blob.base2.IntTextBinding;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.buttons.ToggleButton.TextToggle;
import blob.choice.Holder;
import blob.selectors.ChoiceBase;
import blob.selectors.SignalBase;
import blob.controller.ScreenController;
import blob.devson.JsonObject;
import blob.popup.MessageDialog;
import blob.geom.Vector2;
import blob.log3.Log;
import blob.model3.Model;
import blob.settings3.Setting;
import blob.pref.DefaultBooleanPref;
import blob.pref.FloatPref;
import blob.pref.IntPref;
import blob.pref.StringPref;
import blob.scale.BaseScale;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.settingviews.SettingItem;
import blob.slider.SplitSlider;
import blob.model3.Model;
import blob.controls.TextInputDialog;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.util.ParameterMarker;
import blob.validation.Validator;
import blob.widget2.Label;

public abstract class SettingBuilder<T> extends Setting<T> {
    /**
     * Preferred size for the created content, with x as width and y as height; null leaves the
     * content at its own size.
     */
    Vector2 margin;

    /**
     * Content is created first so the wrapper can host it. The help tag is passed even when it is
     * null, because setHelpUrl hides the help button for null. The margin sizes the inner content,
     * not the wrapper row.
     */
    public Actor build(ScreenManager c) {
        final Actor content = createView(c);
        SettingItem wrapper;
        wrapper = new SettingItem(c);
        wrapper.setContent(content);
        wrapper.setHelpUrl(tag);
        // A null title leaves the row label as the empty text it starts with.
        if (title != null) {
            wrapper.setLabel(title);
        }

        if (margin != null) {
            content.setPreferredSize(margin.x, margin.y);
        }

        return wrapper;
    }

    /** True when the built view stands alone instead of inside a labelled SettingItem row. */
    public boolean isStandalone() {
        return false;
    }

    /** True when the built view edits a value range (a range page) rather than one value. */
    public boolean isRange() {
        return false;
    }

    /**
     * Allocates a new vector on each call, so the last call wins.
     */
    public final SettingBuilder<T> setMargin(float x, float y) {
        this.margin = new Vector2(x, y);
        return this;
    }

    /**
     * Sets the summary text; toggles and confirm buttons use it as their button caption.
     */
    public final SettingBuilder<T> withLabel(String summary) {
        super.setSummary(summary);
        return this;
    }

    /** Set for an item that the current platform leaves out of its settings panels. */
    public boolean hidden;

    /** Whether a settings panel shows the item: unless it is hidden. */
    public boolean shouldShow() {
        return !hidden;
    }

    /**
     * build() uses the tag as the help URL of the wrapping row, so null hides the help button.
     */
    public final SettingBuilder<T> withHelp(@ParameterMarker String tag) {
        super.setTag(tag);
        return this;
    }

    /**
     * Only sets the enabled flag, which resolveState() reads to wrap the model in a ProGate; views
     * built earlier are not changed.
     */
    public final SettingBuilder<T> requiresPro() {
        this.enabled = true;
        return this;
    }

    /**
     * Returns data source based on provided state and licensing.
     *
     * @return licence-checking proxy if the setting requires pro, otherwise the provided model
     */
    public final Model<T> resolveState(ScreenManager c) {
        // Pro status is read here, once per view creation, and captured by the gate, so a later
        // change of licence is not seen by a gate that already exists.
        if (enabled) {
            // The screen context's context object must be a ScreenController, or the cast throws
            // ClassCastException.
            ScreenController proState = (ScreenController) c.screenContext.getContext();
            return new ProGate<>(converter, c, proState.isPro());
        }
        return converter;
    }

    /**
     * Creates the stored preference for path in store and installs it as the model; each subclass
     * picks the pref type and the default.
     */
    public abstract SettingBuilder<T> bind(String path, JsonObject store);

    /**
     * Returns only the editor widget; build() adds the row around it.
     */
    protected abstract Actor createView(ScreenManager c);

    /**
     * The factories from here on only create a builder and set its title or model; none of them
     * creates a view.
     */
    public static LabelBuilder label(String title) {
        LabelBuilder rowBuilder = new LabelBuilder();
        rowBuilder.title = title;
        return rowBuilder;
    }

    public static TextInputBuilder textInput(String title) {
        TextInputBuilder text = new TextInputBuilder();
        text.title = title;
        return text;
    }

    /**
     * The result is a text input whose bind() stores an int; the summary argument becomes the
     * title.
     */
    public static TextDropdownBuilder textSelect(String summary) {
        TextDropdownBuilder builder = new TextDropdownBuilder();
        builder.title = summary;

        return builder;
    }

    /**
     * Set up slider with label.
     *
     * @param summary label
     * @param assistant value range
     *
     * @return created slider builder
     */
    public static SliderBuilder slider(String summary, BaseScale assistant) {
        // The scale stays fixed for this builder and is handed to the slider at each build.
        SliderBuilder builder = new SliderBuilder(assistant);
        builder.title = summary;
        return builder;
    }

    public static ToggleBuilder toggle(String summary) {
        ToggleBuilder builder = new ToggleBuilder();
        builder.title = summary;
        return builder;
    }

    /**
     * The message is stored as summary, which ConfirmButtonBuilder uses as the button caption. The
     * dialog text comes from path, so without setPath a click goes straight to onConfirm.
     */
    public static ConfirmButtonBuilder confirmButton(String summary, String message, ClickListener onConfirm) {
        ConfirmButtonBuilder builder = new ConfirmButtonBuilder();
        builder.title = summary;
        builder.summary = message;
        builder.listener = onConfirm;
        return builder;
    }

    /**
     * No title is set; the slider is given the model directly.
     */
    public static FloatBuilder sliderBinding(Model source) {
        FloatBuilder builder = new FloatBuilder();
        builder.converter = source;
        return builder;
    }

    /**
     * Same as toggle() with the model already attached, so bind() is not needed.
     */
    public static ToggleBuilder toggleBinding(String summary, Model source) {
        ToggleBuilder builder = toggle(summary);
        builder.converter = source;
        return builder;
    }

    public static DropdownBuilder dropdown(String title) {
        DropdownBuilder builder = new DropdownBuilder();
        builder.title = title;
        return builder;
    }

    /** A whole number typed into a text field. */
    public static NumberInput number(String title) {
        NumberInput builder = new NumberInput();
        builder.title = title;
        return builder;
    }

    /** A value edited on a slider over the given range; range and value are set by the caller. */
    public static Range range(String title) {
        Range builder = new Range();
        builder.title = title;
        return builder;
    }

    /**
     * An empty summary falls back to the model's info label: for example, "" gives
     * source.getInfo().getLabel(). summary must not be null, because isEmpty() is called on it.
     */
    public static DropdownBuilder dropdownBinding(String summary, Model<Integer> source) {
        DropdownBuilder builder = dropdown(summary);
        if (summary.isEmpty()) {
            builder.title = source.getInfo().getLabel();
        }
        builder.converter = source;
        return builder;
    }

    @Override
    public SettingBuilder setSummary(String url) {
        super.setSummary(url);
        return this;
    }

    @Override
    public SettingBuilder setTag(@ParameterMarker String tag) {
        super.setTag(tag);
        return this;
    }

    @Override
    public SettingBuilder withConverter(Model<?> suffix) {
        // The cast is unchecked, so a model of another value type is accepted here and fails only
        // where its value is used as T.
        converter = (Model<T>) suffix;
        return this;
    }

    /**
     * Text field editor for a string. style, when set, is added as the field's validator, and
     * multiline makes the field wrap its text.
     */
    public static class TextInputBuilder extends SettingBuilder<String> {
        public Validator style;
        public boolean multiline;

        @Override
        public SettingBuilder<String> bind(String key, JsonObject store) {
            // Stored as a string pref with "" as its default value.
            StringPref local = new StringPref(key, store, "");
            converter = local;
            return this;
        }

        @Override
        protected final Actor createView(ScreenManager c) {
            final TextInputDialog input = new TextInputDialog(c, title);
            if (style != null) {
                input.addValidator(style);
            }
            input.wrapText = multiline;
            input.bindTo(resolveState(c));
            return input;
        }

        @Override
        public final TextInputBuilder setSummary(String url) {
            super.setSummary(url);
            return this;
        }

        @Override
        public final TextInputBuilder setTag(@ParameterMarker String tag) {
            super.setTag(tag);
            return this;
        }
    }

    /**
     * Bar slider over a float model with no explicit range; sliderBinding assigns its model
     * directly.
     */
    static final class FloatBuilder extends SettingBuilder<Float> {
        @Override
        public SettingBuilder<Float> bind(String key, JsonObject store) {
            // Default value 0.
            FloatPref local = new FloatPref(key, store, 0.0f);
            converter = local;
            return this;
        }

        @Override
        protected final Actor createView(ScreenManager c) {
            final BarSlider slider = new BarSlider(c);
            slider.attachSource(resolveState(c));
            return slider;
        }

        @Override
        public FloatBuilder setSummary(String url) {
            super.setSummary(url);
            return this;
        }

        @Override
        public FloatBuilder setTag(@ParameterMarker String tag) {
            super.setTag(tag);
            return this;
        }
    }

    /**
     * Boolean toggle; also the base of ConfirmButtonBuilder.
     */
    public static class ToggleBuilder extends SettingBuilder<Boolean> {
        @Override
        protected Actor createView(ScreenManager c) {
            // Without a summary a TextToggle is built; with one, a ToggleButton captioned by the
            // summary. Both bind the same resolved model.
            if (summary == null) {
                TextToggle buttonText = new TextToggle(c);
                buttonText.bind(resolveState(c));
                return buttonText;
            }

            ToggleButton label = new ToggleButton(c, summary);
            label.bind(resolveState(c));
            return label;
        }

        @Override
        public final SettingBuilder<Boolean> bind(String key, JsonObject store) {
            // Default value false.
            final DefaultBooleanPref pref = new DefaultBooleanPref(key, store, false);
            converter = pref;
            return this;
        }

        @Override
        public final ToggleBuilder setSummary(String url) {
            super.setSummary(url);
            return this;
        }

        @Override
        public final ToggleBuilder setTag(@ParameterMarker String tag) {
            super.setTag(tag);
            return this;
        }
    }

    /**
     * Integer choice shown as a SignalBase selector. options, when non-null, supplies the item
     * list; otherwise no items are set here.
     */
    public static class DropdownBuilder extends SettingBuilder<Integer> {
        public Holder<String>[] options;

        @Override
        public final SettingBuilder<Integer> bind(String key, JsonObject store) {
            // No default is passed, unlike the IntPref(key, store, 0) used by NumberInput.
            final IntPref pref = new IntPref(key, store);
            converter = pref;
            return this;
        }

        @Override
        protected Actor createView(ScreenManager c) {
            ChoiceBase engaged = new SignalBase(c, title);
            engaged.bindSource(resolveState(c));
            if (options != null) {
                engaged.setItems(options);
            }
            return engaged;
        }

        @Override
        public final DropdownBuilder setSummary(String url) {
            super.setSummary(url);
            return this;
        }

        @Override
        public final DropdownBuilder setTag(@ParameterMarker String tag) {
            super.setTag(tag);
            return this;
        }
    }

    /**
     * A whole number stored as an int and edited as text; the validator, when set, checks each
     * entry.
     */
    public static final class NumberInput extends SettingBuilder<String> {
        /**
         * Added to the input only when non-null; null means entries are not checked.
         */
        public Validator validator;

        @Override
        public SettingBuilder<String> bind(String key, JsonObject store) {
            // The int pref defaults to 0 and is wrapped in IntTextBinding, so the text field reads
            // and writes it as a string.
            IntPref pref = new IntPref(key, store, 0);
            converter = new IntTextBinding(pref);
            return this;
        }

        @Override
        protected final Actor createView(ScreenManager c) {
            final TextInputDialog input = new TextInputDialog(c, title);
            if (validator != null) {
                input.addValidator(validator);
            }
            input.bindTo(resolveState(c));
            return input;
        }
    }

    /**
     * A value edited on a slider over {@link #range}; the slider edits {@link #value}, or the
     * float bound by {@link #bind}.
     */
    public static final class Range extends SettingBuilder<Float> {
        /**
         * Handed to the slider at build time as its scale.
         */
        public BaseScale range;
        /**
         * Either assigned by the caller or created by bind(); createView() copies it into
         * converter.
         */
        public Model<Float> value;

        @Override
        public SettingBuilder<Float> bind(String key, JsonObject store) {
            // bind writes value, not converter; createView then copies it over, so a direct
            // assignment to value made before build also takes effect.
            value = new FloatPref(key, store, 0.0f);
            return this;
        }

        @Override
        protected final Actor createView(ScreenManager c) {
            // Copying here means resolveState() sees whichever model value holds at build time.
            converter = value;
            SplitSlider slider = new SplitSlider(c);
            slider.attachSourceWithRange(resolveState(c), range);
            return slider;
        }
    }

    /**
     * Text input whose value is stored as an int: it inherits the text field view and overrides
     * only the binding.
     */
    public static final class TextDropdownBuilder extends TextInputBuilder {
        @Override
        public SettingBuilder<String> bind(String key, JsonObject store) {
            IntPref pref = new IntPref(key, store, 0);
            converter = new IntTextBinding(pref);
            return this;
        }
    }

    /**
     * Read-only text row that is placed on its own instead of in a SettingItem.
     */
    static final class LabelBuilder extends SettingBuilder<String> {
        @Override
        public SettingBuilder<String> bind(String key, JsonObject store) {
            final StringPref local = new StringPref(key, store, "");
            converter = local;
            return this;
        }

        @Override
        public Actor build(ScreenManager c) {
            // Replaces the whole of build(), so no SettingItem row is made and margin, help tag
            // and summary are not applied; the title is the label's initial text.
            final Label label = new Label(c, title, 1);
            Model<String> model = resolveState(c);
            // model is null only when nothing was bound and the item is not pro-gated; the label
            // then shows just its title.
            if (model != null) {
                label.setDataSource(model);
            }
            label.setPreferredWidth(-1.0f);
            // One standard row tall.
            label.setPreferredHeight(Metrics.rowHeight);
            return label;
        }

        @Override
        protected Actor createView(ScreenManager c) {
            return null;
        }

        @Override
        public boolean isStandalone() {
            return true;
        }

        @Override
        public LabelBuilder setSummary(String url) {
            super.setSummary(url);
            return this;
        }

        @Override
        public LabelBuilder setTag(@ParameterMarker String tag) {
            super.setTag(tag);
            return this;
        }
    }

    /**
     * Interceptor for pro gate.
     */
    static final class ProGate<T> extends FilteredBinding<T> {
        public ProGate(Model<T> converter, ScreenManager c, boolean hasPro) {
            // The predicate runs for each value: with hasPro false it logs the message and returns
            // false for every value, and with hasPro true it returns true for all values.
            super(converter, value -> {
                if (!hasPro) {
                    Log.log(c, "Only available in pro version", 0);
                    return false;
                }

                return true;
            });
        }
    }

    public static final class SliderBuilder extends SettingBuilder<Float> {
        /**
         * Fixed at construction, so every slider built by this builder uses the same scale.
         */
        private final BaseScale valueRange;

        public SliderBuilder(BaseScale record) {
            this.valueRange = record;
        }

        @Override
        public SettingBuilder<Float> bind(String key, JsonObject store) {
            FloatPref local = new FloatPref(key, store, 0.0f);
            converter = local;
            return this;
        }

        @Override
        protected final Actor createView(ScreenManager c) {
            SplitSlider slider = new SplitSlider(c);
            slider.attachSourceWithRange(resolveState(c), valueRange);
            return slider;
        }

        @Override
        public SliderBuilder setSummary(String url) {
            super.setSummary(url);
            return this;
        }

        @Override
        public SliderBuilder setTag(@ParameterMarker String tag) {
            super.setTag(tag);
            return this;
        }
    }

    /**
     * Action button that runs listener, optionally after a Yes/No dialog. It inherits the boolean
     * binding, but its view does not use the model.
     */
    public static final class ConfirmButtonBuilder extends ToggleBuilder {
        public ClickListener listener;

        @Override
        protected final Actor createView(ScreenManager c) {
            ActionButton button = new ActionButton(c, summary, 0);
            // With a path set, a click opens a dialog whose message is path. Only Yes forwards to
            // listener, and it passes the index of the original click; No has no handler.
            if (path != null) {
                button.clickListener = index -> {
                    MessageDialog help = new MessageDialog(c, path);
                    help.setTitle("Confirm " + summary);
                    help.setPositiveButton("No", null);
                    help.setDefaultButton("Yes", index1 -> listener.onClick(index));
                    help.show();
                };
            } else {
                // Without a path, the listener becomes the button's own click handler.
                button.clickListener = listener;
            }

            return button;
        }

        @Override
        public boolean isStandalone() {
            // Standalone whenever a listener is set, for example every button made by
            // confirmButton with a non-null onConfirm.
            return super.isStandalone() || listener != null;
        }
    }
}

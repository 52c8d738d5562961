/*
 * Shared base for presets that move values between device models and a JsonObject of settings.
 * Saving goes through applyValue, which normalises a model's value through its scale and writes it
 * under a path. Restoring goes through applyBinding or applyBindingWith, which find the path's
 * array and hand it to applyField to convert, validate, clamp and snap it, storing only changed
 * values. Restore problems are collected in the errors and warnings lists rather than thrown, and
 * copies made with the parent constructor share its device, storage and listener hub.
 */
package blob.sync5;

import blob.base2.BindingFactory;
import blob.choice.TextChoice;
import blob.convert.Converters;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.errors.BaseException;
import blob.mixer37.MixerBase;
import blob.mixer34.Node2;
import blob.model3.Model;
import blob.rhythm.MathUtil;
import blob.scale.BaseScale;
import blob.settings3.SettingsException;
import blob.sync7.Syncable;
import blob.validation.Validator;
import blob.traversal.CollectingVisitor.CollectedItem;
import blob.traversal.FilteredItemVisitor;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public abstract class PresetBase {
    /**
     * Hook applied to a restored numeric value before the offset, clamp and snap steps; a
     * BaseException it throws becomes a warning and that field is skipped.
     */
    public interface ValueProcessor {
        float process(float input, BaseScale choice) throws BaseException;
    }

    /**
     * Filled by applyField and never cleared in this class; ScopedPreset.restoreScope clears them
     * at the start of each run.
     */
    public final List<String> errors = new ArrayList<String>();
    public final List<String> warnings = new ArrayList<String>();

    public final MixerBase<?> device;
    public final Syncable storage;
    protected final Converters converter = new Converters();
    protected JsonObject settings = new JsonObject();
    protected final ListenerHub listeners;

    protected PresetBase(MixerBase<?> mixer, Syncable storage, ListenerHub listeners) {
        this.device = mixer;
        this.storage = storage;
        this.listeners = listeners;
    }

    public PresetBase(PresetBase parent) {
        this.listeners = parent.listeners;
        this.device = parent.device;
        this.storage = parent.storage;
    }

    public void setSettings(JsonObject object) throws SettingsException {
        this.settings = object;
    }

    public JsonObject getSettings() {
        return buildSettings();
    }

    protected abstract JsonObject buildSettings();

    /**
     * The filter returns true for a node not locked upward, false for a locked node that is
     * visible or pinned, and true for a locked node that is neither. A null path leaves the
     * visitor's prefix as it was.
     */
    public FilteredItemVisitor<Node2> createObserver(String path) {
        FilteredItemVisitor<Node2> visitor = new FilteredItemVisitor<Node2>();
        visitor.addFilter((p, node) -> {
            if (node.getProperties().isNotLockedUpward()) {
                return true;
            }
            // otherwise hidden nodes are skipped
            if (node.getProperties().isVisibleOrPinned())
                return false;
            return true;
        });
        if (path != null)
            visitor.prefix = path;
        return visitor;
    }

    /**
     * With a scale, the value goes to a fraction and back to a raw value; phase 1 also subtracts
     * the device's default level, which applyField adds back for valueType 1 nodes. For example, a
     * raw 6.0 with defaultLevel() 2 is saved as 4 for an Integer model, while other models are
     * converted back to their own class.
     */
    public final void applyValue(JsonObject settings, String path, Model model, int phase) {
        if (model == null)
            return;
        Object o = model.getValue();
        BaseScale choice = model.getInfo();
        if (choice != null) {
            float fraction = choice.valueToFraction((Float) converter.convert(o, o.getClass(), Float.class));
            float value = choice.fractionToRaw(fraction);
            if (phase == 1)
                value -= device.model.defaultLevel();
            if (o.getClass() == Integer.class)
                o = Math.round(value);
            else
                o = converter.convert(value, Float.class, o.getClass());
        }
        if (o == null)
            return;
        putValue(settings, path, o);
    }

    /**
     * Uses equals, so a value equal to the current one causes no store call; value must not be
     * null.
     */
    protected final <T> void setValueIfChanged(Model<T> model, T value) {
        if (value.equals(model.getValue()))
            return;
        storage.store(model, value);
    }

    protected final void applyBinding(CollectedItem<Node2> item, JsonObject settings) {
        // The identity processor returns the input value unchanged.
        applyBindingWith(item, settings, (x, y) -> x);
    }

    /**
     * Star keys are rewritten first, so an item.path written with dots matches keys stored with
     * '*'. A path whose lookup returns null is skipped with no warning.
     */
    protected final void applyBindingWith(CollectedItem<Node2> item, JsonObject settings, ValueProcessor processor) {
        String key = item.path;
        replaceStarKeys(settings);

        DevsonArray array = settings.getValue(key);
        if (array == null)
            return;

        applyField(item.item, array, processor, key);
    }

    /**
     * Only the first element of the array is used. A node without a default binding gets a
     * warning; string values pass through the model's validators before the scale branch or the
     * type-conversion branch runs.
     */
    protected final void applyField(Node2 node, DevsonArray array, ValueProcessor processor, String path) {
        Model model = node.getDefaultBinding();
        if (model == null) {
            warnings.add("'" + path + "' not available");
            return;
        }
        Object value = array.values.get(0);
        Object initialValue = model.getValue();

        // apply the model's text transforms
        Validator[] validators = model.getItems();
        if (validators != null)
            value = applyTransforms(value, validators);

        // for fields constrained by a scale
        BaseScale scale = model.getInfo();
        if (scale != null) {
            // special case for boolean parameters
            if (value instanceof Boolean && scale.getChoices() != null) {
                setValueIfChanged(model, value);
                return;
            }

            if (!(value instanceof Number)) {
                warnings.add("'" + path + "' has invalid data type");
                return;
            }

            float floatValue = Converters.FLOAT_CONVERTER.convert(value).floatValue();
            try {
                floatValue = processor.process(floatValue, scale);
            } catch (BaseException e) {
                warnings.add(e.getMessage());
                return;
            }
            // Reverses applyValue's phase 1 subtraction: a saved 4 with defaultLevel() 2 becomes 6
            // before scaling.
            if (node.getProperties().valueType == 1) {
                floatValue += device.model.defaultLevel();
            }

            // validate if value matches known scale labels
            TextChoice[] choices = scale.getChoices();
            // On a non-discrete scale with labels, only a value exactly equal to some choiceValue
            // is kept; any other value is dropped with no warning.
            if (!scale.isDiscrete() && choices != null && choices.length > 0) {
                boolean exists = false;
                for (TextChoice choice : choices) {
                    if (choice.choiceValue == floatValue) {
                        exists = true;
                        break;
                    }
                }
                if (!exists)
                    return;
            }

            float fraction = scale.valueToPosition(floatValue);
            // The warning appears only when clamping changes the formatted text, so an overshoot
            // that formats the same stays silent.
            if (fraction < 0 || fraction > 1) {
                // Clamp the out-of-range value to within the scale.
                // If the displayed value changes, warn the user.
                String before = scale.formatValue(fraction);
                fraction = MathUtil.clamp01(fraction);
                if (!before.equals(scale.formatValue(fraction))) {
                    // if the before and after values differ
                    warnings.add("'" + path + "' is out of bounds, using " + scale.formatValue(fraction)
                            + " instead of " + before);
                }
            }

            // snap to the scale
            fraction = scale.fractionToValue(scale.snap(fraction));

            // convert to the data type of the model's current value
            Object newValue;
            // After snapping, this variable holds a scale value, not a fraction; it is rounded for
            // Integer models and otherwise converted to the class of the current value.
            if (initialValue.getClass() == Integer.class) {
                // convert between Integer and Float
                newValue = Math.round(fraction);
            } else {
                newValue = converter.convert(fraction, Float.class, initialValue.getClass());
            }

            setValueIfChanged(model, newValue);
        } else {
            // BindingFactory models take a value of another class as is, after narrowing Long to
            // Integer; other models need a conversion, and a null result is recorded as an error.
            Class<?> foundType = value.getClass();
            Class<?> expectedType = initialValue.getClass();
            if (foundType != expectedType) {
                if (model instanceof BindingFactory) {
                    // BindingFactory takes the value as is, with Long narrowed to Integer
                    if (foundType == Long.class) {
                        value = converter.convert(value, foundType, Integer.class);
                    }
                    setValueIfChanged(model, value);
                    return;
                }

                Object result = converter.convert(value, foundType, expectedType);
                if (result == null) {
                    errors.add("Could not restore " + path + ":" + foundType + " != " + expectedType);
                    return;
                }
                value = result;
            }
            setValueIfChanged(model, value);
        }
    }

    /**
     * Strings go through every validator's format in array order, each one seeing the previous
     * output.
     */
    private static Object applyTransforms(Object value, Validator[] validators) {
        if (!(value instanceof String))
            return value;
        String str = (String) value;
        for (Validator validator : validators) {
            str = validator.format(str);
        }
        return str;
    }

    /**
     * Keys are collected before any is moved, so the map is not changed while its entry set is
     * iterated. 'a*b' is removed and put back as 'a.b', replacing any entry already under that
     * key.
     */
    private static void replaceStarKeys(JsonObject result) {
        // keys written with '*' are read as if written with '.'
        List<String> keys = new ArrayList<String>();
        for (Map.Entry<String, DevsonArray> entry : result.entries.entrySet()) {
            if (entry.getKey().contains("*")) {
                keys.add(entry.getKey());
            }
        }
        for (String key : keys) {
            DevsonArray value = result.entries.remove(key);
            result.entries.put(key.replace('*', '.'), value);
        }
    }

    /**
     * Any type other than Boolean, Float, String or Integer throws DevsonException, passed out
     * undeclared through SneakyThrows.
     */
    @SneakyThrows
    private static void putValue(JsonObject settings, String path, Object value) {
        if (value instanceof Boolean) {
            settings.putBoolean(path, (boolean) value);
        } else if (value instanceof Float) {
            settings.putFloat(path, (float) value);
        } else if (value instanceof String) {
            settings.putString(path, (String) value);
        } else if (value instanceof Integer) {
            settings.putInt(path, (int) value);
        } else {
            throw new DevsonException("Unknown data type: " + value.getClass() + " of " + path);
        }
    }
}

package blob.controls;

import blob.textinput.TextInput;
import blob.model3.Model;
import blob.rhythm.MathUtil;
import blob.scale.BaseScale;
import blob.screen.Launcher;
import blob.screen2.ScreenManager;
import blob.common.Pair;
import blob.validation.DecimalNumberValidator;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * Set the value of a float property with a dialog, supports suffixes.
 */
public final class UnitValueDialog {

    /** The application context. */
    private final ScreenManager context;
    /** The value to set. */
    private final Model<Float> range;
    /** The scale formatter. */
    private final BaseScale formatter;
    /** The dialog title. */
    private final String settingKey;
    /** The displayed value range. */
    private final String rangeLabel;

    /** The unit suffixes and their multipliers. */
    @SuppressWarnings("unchecked")
    static final Pair<Character, Float>[] units = new Pair[] {
        new Pair<>('k', 1e3f),
        new Pair<>('m', 1e-3f),
    };

    public UnitValueDialog(
            ScreenManager context,
            Model<Float> range, BaseScale formatter,
            String settingKey) {
        this.context = context;
        this.range = range;
        this.formatter = formatter;
        this.settingKey = settingKey;
        // Same range text as RangeSetting: the scale's formatting at fraction 0 and at fraction 1.
        this.rangeLabel = formatter.formatNumber(0f) + " - " + formatter.formatValue(1f);
    }

    public void showDialog() {
        // Without a bound value there is nothing to edit, so no dialog opens.
        if (range == null) { return; }
        Launcher launcher = context.game.launcher;
        String title = settingKey;
        String preText = formatter.formatNumber(formatter.valueToFraction(range.getValue()));
        TextInput dialog = launcher.createWindow(context, title, preText, rangeLabel, "Ok");
        List<Validator> validators = new ArrayList<>();
        // The suffix letters are passed to the number validator so the unit characters are
        // accepted while typing.
        char[] chars = new char[units.length];
        for (int i = 0; i < units.length; i++) {
            chars[i] = units[i].first;
        }
        DecimalNumberValidator numberValidator = new DecimalNumberValidator(chars);
        validators.add(numberValidator);
        dialog.setSuggestions(validators);
        dialog.setValidator(this::parseAndApply);
        dialog.clear();
    }

    /**
     * Parse the input and apply it to the value.
     *
     * @param input the input string
     * @return whether the input was valid
     */
    private boolean parseAndApply(String input) {
        // Spaces are stripped and the text is lowercased before splitting, so " 2 K" becomes "2k"
        // and is read as 2000.
        Pair<Float, String> unit = splitUnit(input.replace(" ", "").toLowerCase());
        float base = unit.first;
        // A comma is accepted as the decimal separator: "1,5k" gives 1500.
        String valueText = unit.second.replace(',', '.');
        try {
            float value = Float.parseFloat(valueText) * base;
            float pos = formatter.valueToPosition(value);
            // Out-of-range input is pulled to the nearest end of the scale instead of being
            // rejected, then snapped to a valid step.
            pos = MathUtil.clamp01(pos);
            pos = formatter.snap(pos);
            value = formatter.fractionToValue(pos);
            range.setValue(value, this);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Split the unit suffix off the value.
     *
     * @param value the value string
     * @return the unit multiplier and the number text
     */
    private static Pair<Float, String> splitUnit(String value) {
        for (int i = 0; i < units.length; i++) {
            Pair<Character, Float> u = units[i];
            int pos = value.indexOf(u.first);
            if (pos != -1) {
                // Everything from the suffix on is dropped, so "2k5" reads as 2 with multiplier
                // 1000.
                return new Pair<>(u.second, value.substring(0, pos));
            }
        }
        // No suffix found: the whole text is the number with multiplier 1.
        return new Pair<>(1f, value);
    }
}

package blob.editors;

import blob.choices.Choice;
import blob.controls3.MixerControl;

/**
 * Formats an entry of an editor's option list as its label: the name of the control it stands
 * for in capitals, as the console names its sources ("SELF PRE EQ"), or its number when the
 * control has no name.
 */
public class ValueFormat {

    public String format(Choice<? extends MixerControl> choice) {
        MixerControl control = choice.get();
        String name = control != null && control.getName() != null ? control.getName().getValue() : null;
        if (name == null || name.isEmpty()) {
            return String.valueOf(choice.index);
        }
        return name.toUpperCase(java.util.Locale.ROOT);
    }
}

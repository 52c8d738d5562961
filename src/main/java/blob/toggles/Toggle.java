package blob.toggles;

import blob.buttons.ToggleButton;
import blob.screen2.ScreenManager;

/**
 * A toggle button captioned with the given text (the "text" style, as ToggleButton.TextToggle,
 * but keeping its caption instead of showing On/Off), used by the dynamics panels and the preset
 * browser. value is the choice the toggle stands for (the preset browser's scope toggles hold the
 * preset id and are bound to a match of it).
 */
public class Toggle extends ToggleButton {
    /** The value this toggle stands for. */
    public int value;

    public Toggle(ScreenManager context, String text) {
        super(context, text, "text");
    }
}

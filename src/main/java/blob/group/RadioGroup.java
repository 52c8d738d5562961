package blob.group;

import blob.model3.Model;

/**
 * Helpers for groups of models.
 *
 */
public final class RadioGroup {
    /**
     * Makes the given boolean models mutually exclusive: when one of
     * them becomes true, all the others are set to false.
     */
    public static void makeExclusive(final Model<Boolean>[] buttons) {
        // Each button clears all others when it turns true; the sender is passed on.
        for (final Model<Boolean> button : buttons) {
            button.addListener((selected, sender) -> {
                // Turning false does nothing, so all buttons may be false at once.
                if (!selected) {
                    return;
                }
                for (Model<Boolean> other : buttons) {
                    if (button != other) {
                        other.setValue(false, sender);
                    }
                }
            });
        }
    }
}

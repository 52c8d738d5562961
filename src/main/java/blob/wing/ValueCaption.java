package blob.wing;

import java.util.function.IntFunction;

/**
 * The caption source of a group of an effect card (FxUnitPanel): the card sets valueText, which
 * gives the caption for an entry index of the group.
 */
public final class ValueCaption {
    /** Gives the caption for an entry index; empty until the card sets it. */
    public IntFunction<String> valueText = index -> "";

    /** The caption for the entry index. */
    public String text(int index) {
        return valueText.apply(index);
    }
}

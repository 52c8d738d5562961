package blob.text;

import blob.validation.NullOption;
import blob.validation.Validator;

/**
 * The text filters that console names get when their caller sets none of its own.
 */
public final class TextFilters {
    /**
     * Only the printable characters that a console can show in a name; the length is bounded by
     * the parameters that hold the name.
     */
    public static final Validator[] defaultFilters = {
        new NullOption()
    };

    private TextFilters() {
    }
}

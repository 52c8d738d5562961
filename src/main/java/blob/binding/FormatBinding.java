package blob.binding;

import blob.base2.FormattedStringBinding;
import blob.model3.Model;

/**
 * Text made with String.format from a pattern and the current values of the models, and kept up
 * to date with them (a FormattedStringBinding), e.g. "01 %s" with a snapshot name.
 */
public final class FormatBinding extends FormattedStringBinding {

    public FormatBinding(String pattern, Model<?>... models) {
        super(pattern, models);
    }
}

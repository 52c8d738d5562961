/*
 * Exception carrying the error and warning lists of a preset restore, joined into one message.
 */
package blob.sync5;

import blob.errors.BaseException;
import blob.util.StringUtils;

import java.util.List;

public final class PresetException extends BaseException {
    public final List<String> errors;
    public final List<String> warnings;

    public PresetException(List<String> errors, List<String> warnings) {
        this.errors = errors;
        this.warnings = warnings;
    }

    /**
     * Errors [a] and warnings [b] give "Errors:\na\nWarnings:\nb"; when both lists are empty the
     * message is empty.
     */
    @Override
    public final String getMessage() {
        String result = "";
        if (!errors.isEmpty())
            result += "Errors:\n" + StringUtils.join("\n", errors);
        if (!warnings.isEmpty())
            result += (errors.isEmpty() ? "" : "\n") + "Warnings:\n" + StringUtils.join("\n", warnings);
        return result;
    }
}

package blob.validators;

import blob.validation.Validator;

/**
 * Accepts any text that has at least one character.
 */
public final class NotEmptyValidator implements Validator
{
    @Override public final boolean acceptsChar( CharSequence text, char c ) {
        return true;
    }

    @Override public final boolean isValid( CharSequence text ) {
        return text.length() > 0;
    }

    @Override public final String describe() {
        return "Not empty";
    }
}

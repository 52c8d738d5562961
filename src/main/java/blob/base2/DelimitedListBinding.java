/*
 * Keeps an observable list in step with a delimited string model. Each change splits the text on
 * the separator and updates, appends or removes list elements through an element converter. The
 * subscription is made in the constructor, and the list is only touched when the source reports a
 * change.
 */
package blob.base2;

import blob.model3.DataListener;
import blob.model3.Model;
import blob.observable.ObservableList;

public class DelimitedListBinding<T> implements DataListener {
    private final ElementConverter<T> converter;
    private final ObservableList<T> list;
    protected final String separator;

    public interface ElementConverter<T> {
        T fromText(String text);

        T updateElement(T element, String text);
    }

    public DelimitedListBinding(Model<String> source, ObservableList<T> list, String separator, ElementConverter<T> converter) {
        this.list = list;
        this.separator = separator;
        this.converter = converter;
        source.addListener(this);
    }

    private void parseInput(String text) {
        // An empty string clears the list instead of being split, because splitting "" yields one
        // empty token.
        if (text.isEmpty()) {
            this.list.clear();
        } else {
            // String.split treats the separator as a regular expression and drops trailing empty
            // tokens, so "a,b," split on "," gives two tokens.
            syncList(text.split(this.separator));
        }
    }

    // Updates existing elements in place, then appends or trims to match the token count
    public void syncList(String[] tokens) {
        // Example: a list of 3 and tokens a, b give extraCount -1, so two elements are updated and
        // the last is removed; tokens a, b, c, d with a list of 2 update two elements and append c
        // and d.
        int extraCount = tokens.length - this.list.size();
        int updateCount = Math.min(tokens.length, this.list.size());
        int tokenIndex = 0;
        for (int i2 = 0; i2 < updateCount; i2++) {
            this.list.set(i2, this.converter.updateElement(this.list.get(i2), tokens[tokenIndex]));
            tokenIndex++;
        }
        if (extraCount <= 0) {
            for (int i2 = extraCount; i2 < 0; i2++) {
                this.list.remove(this.list.size() - 1);
            }
            return;
        }
        for (int i2 = 0; i2 < extraCount; i2++) {
            this.list.add(this.converter.fromText(tokens[tokenIndex]));
            tokenIndex++;
        }
    }

    @Override
    public void dataChanged(Object value, Object initiator) {
        parseInput((String) value);
    }

    public static final class IdentityStringConverter implements ElementConverter {
        @Override
        public final Object updateElement(Object oldValue, String token) {
            return token;
        }

        @Override
        public final Object fromText(String token) {
            return token;
        }
    }
}

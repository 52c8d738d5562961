/*
 * Offers the active entries of a Messages list as options. setParams points the entry list at the
 * Messages' own list. getOptions wraps each active entry in a new ParamEntry on every call. A
 * ParamEntry matches text by comparing hashes, and reads its visibility and filter result from
 * bits 6 and 7 of byte 13. The source's own metadata is fixed: no text matches, a null name, an
 * empty label and a count of 16.
 */
package blob.params8;

import blob.filter3.Option;
import blob.filter3.OptionSource;
import blob.bytes.KeyHasher;
import blob.messages.Messages;
import blob.slots2.Slot;
import blob.util.BitUtils;

import java.util.ArrayList;
import java.util.List;

public class ParamList implements OptionSource {
    /**
     * Starts empty, so getOptions returns an empty list until setParams is called.
     */
    protected List<Messages.Entry> params = new ArrayList<>();

    public final void setParams(Messages list) {
        // The field refers to the same list object as the Messages, so later changes to that list
        // show up in getOptions.
        this.params = list.entries;
    }

    @Override
    public List<Option> getOptions() {
        List<Option> list = new ArrayList<>();
        for (Messages.Entry e : params)
            if (e.active) list.add(new ParamEntry(e));
        return list;
    }

    @Override
    public final boolean matches(String text, int[] rev) {
        return false;
    }

    @Override
    public final String getName() {
        return null;
    }

    @Override
    public final String getLabel() {
        return "";
    }

    @Override
    public final int getCount() {
        return 16;
    }

    static final class ParamEntry implements Option {
        final Messages.Entry source;

        public ParamEntry(Messages.Entry e) {
            this.source = e;
        }

        @Override
        public final String getText() {
            return source.name;
        }

        @Override
        public final boolean matchesText(String text) {
            // True when KeyHasher's hash of text equals the hash stored on the entry.
            if (source.hash == KeyHasher.hash(text)) return true;
            return false;
        }

        @Override
        public final boolean isVisible() {
            // Reads bit 6 of byte 13, so the entry's bytes must have at least 14 elements.
            return BitUtils.isBitSet(source.bytes[13], 6);
        }

        @Override
        public final boolean matchesFilter(Slot s) {
            // Ignores the slot and returns bit 7 of the same byte.
            return BitUtils.isBitSet(source.bytes[13], 7);
        }
    }
}

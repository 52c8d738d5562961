/*
 * Reads key material from a user info reply and exposes it as at most two selectable options. load
 * must run before getOptions; until then adminKey is null and getOptions returns an empty list.
 * Each option checks typed text against its stored key through KeyVerifier. Its admin flag decides
 * whether it is visible and whether it passes slot filtering.
 */
package blob.access;

import blob.filter3.Option;
import blob.filter3.OptionSource;
import blob.slots2.Slot;
import blob.message.UserInfoReply;
import blob.bytes.KeyVerifier;

import java.util.ArrayList;
import java.util.List;

public final class AccessKeys implements OptionSource {
    private byte[] adminKey;
    private byte[] pinKey;
    private byte[] quyouKey;

    /**
     * Takes entries 0, 1 and 4 of the reply into the three key fields, replacing any values from
     * an earlier load.
     */
    public final void load(UserInfoReply info) {
        adminKey = info.getEntryBytes(0);
        pinKey   = info.getEntryBytes(1);
        quyouKey = info.getEntryBytes(4);
    }

    @Override
    public final List<Option> getOptions() {
        List<Option> list = new ArrayList<>();
        if (adminKey == null) {
            return list;
        }
        // An entry is added only when KeyVerifier rejects the empty text for that key. The admin
        // entry is marked visible and the other one is not.
        if (!KeyVerifier.verify("", adminKey)) {
            list.add(new AccessEntry("Admin", adminKey, true));
        }
        if (!KeyVerifier.verify("", quyouKey)) {
            list.add(new AccessEntry("QuYou", quyouKey, false));
        }
        return list;
    }

    @Override
    public final boolean matches(String text, int[] filterChars) {
        return true;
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
        return 15;
    }

    /**
     * Each entry is one named option bound to a key. matchesFilter returns the inverse of
     * adminFlag and isVisible returns adminFlag itself, so the admin entry shows but never passes
     * the filter, and the other entry does the reverse.
     */
    static final class AccessEntry implements Option {
        private final String name;
        private final byte[] key;
        private final boolean adminFlag;

        private AccessEntry(String name, byte[] key, boolean adminFlag) {
            this.name = name;
            this.key = key;
            this.adminFlag = adminFlag;

        }

        @Override
        public final String getText() {
            return name;
        }

        @Override
        public final boolean matchesText(String text) {
            return KeyVerifier.verify(text, key);
        }

        @Override
        public final boolean matchesFilter(Slot value) {
            return !adminFlag;
        }

        @Override
        public final boolean isVisible() {
            return adminFlag;
        }
    }
}

/*
 * Keeps one user entry in a single string model: six leading characters encode a 32-bit key, and
 * the rest is the password. matches builds that string from a name and a list of bit numbers and
 * writes it. getOptions and getName parse it back, giving at most one UserEntry, whose key bits
 * decide its visibility and which slots it matches.
 */
package blob.password;

import blob.codec.HexEncoder;
import blob.filter3.Option;
import blob.filter3.OptionSource;
import blob.model3.Model;
import blob.slots2.Slot;
import blob.util.BitUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PasswordStore
implements OptionSource {
    private final Model<String> storedPassword;

    public PasswordStore(Model<String> storedPassword) {
        this.storedPassword = storedPassword;
    }

    @Override
    public final List<Option> getOptions() {
        String pk = this.storedPassword.getValue();
        // At least seven characters are needed: six for the key and one or more for the password.
        // A shorter value gives an empty list, and so does an undecodable key or one that is not
        // four bytes long.
        if (pk.length() < 7) {
            return new ArrayList<Option>();
        }
        // Reverses the '/' to '_' substitution made by encodeKey. The password part is taken from
        // the unmodified value further down.
        pk = pk.replace('_', '/');
        byte[] decoded = null;
        try {
            decoded = HexEncoder.decode(pk.substring(0, 6), 3);
        }
        catch (IllegalArgumentException e) {
            return new ArrayList<Option>();
        }
        if (decoded.length != 4) {
            return new ArrayList<Option>();
        }
        // Bytes are read least significant first, which matches the order encodeKey writes them
        // in.
        int rawKey = decoded[0] & 0xFF | (decoded[1] & 0xFF) << 8 | (decoded[2] & 0xFF) << 16 | (decoded[3] & 0xFF) << 24;
        return Collections.singletonList(new UserEntry("MS User", rawKey, this.storedPassword.getValue().substring(6)));
    }

    @Override
    public final boolean matches(String name, int[] track) {
        String newKey = PasswordStore.encodeKey(name, track);
        // If the key prefix plus the text is longer than 16 characters, it is rejected and nothing
        // is stored.
        if (newKey.length() > 16) {
            return false;
        }
        this.storedPassword.setValue(newKey, this);
        return true;
    }

    @Override
    public final String getName() {
        if (this.storedPassword.getValue().length() < 7) {
            return "";
        }
        return this.storedPassword.getValue().substring(6);
    }

    @Override
    public final String getLabel() {
        return "Password is stored in routing preset slot 100";
    }

    @Override
    public final int getCount() {
        return 10;
    }

    private static String encodeKey(String text, int[] pattern) {
        int rawKey = 0;
        for (int bit : pattern) {
            // Shift binds looser than +, so each entry sets bit (bit + 1). For example, pattern
            // {0, 2} sets bits 1 and 3, giving rawKey 10.
            rawKey |= 1 << bit + 1;
        }
        byte[] keyBytes = new byte[4];
        keyBytes[0] = (byte)rawKey;
        keyBytes[1] = (byte)(rawKey >> 8);
        keyBytes[2] = (byte)(rawKey >> 16);
        keyBytes[3] = (byte)(rawKey >>> 24);
        String encodedKey = HexEncoder.encode(keyBytes, 3).replace('/', '_');
        return encodedKey + text;
    }

    static final class UserEntry
    implements Option {
        private final String name;
        private final int key;
        private final String password;

        public UserEntry(String name, int key, String password) {
            this.name = name;
            this.key = key;
            this.password = password;
        }

        @Override
        public final String getText() {
            return this.name;
        }

        @Override
        public final boolean matchesText(String rawText) {
            return this.password.equals(rawText);
        }

        @Override
        public final boolean isVisible() {
            return BitUtils.isBitSet(this.key, 0);
        }

        @Override
        public final boolean matchesFilter(Slot slot) {
            // Slot index n is tested against bit n + 1, the same offset that encodeKey applies.
            return BitUtils.isBitSet(this.key, slot.current + 1);
        }
    }

}

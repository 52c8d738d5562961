/*
 * Defines single edits applied to a settings JSON object during migration; ValueMigration rewrites
 * the integer at its key from one value to another.
 */
package blob.migration;

import blob.devson.JsonObject;

public interface Migration {

    abstract class KeyedMigration implements Migration {

        protected final String key;

        public KeyedMigration(String key) {
            this.key = key;
        }
    }

    void migrate(JsonObject j);

    final class ValueMigration extends KeyedMigration {

        private final int fromValue;
        private final int toValue;

        public ValueMigration(String key, int from, int to) {
            super(key);
            this.fromValue = from;
            this.toValue = to;
        }

        @Override
        public final void migrate(JsonObject j) {
            // fromValue is also getInt's fallback, so the key is rewritten whenever that fallback
            // comes back. For example, (knobClick, 1, 0) turns 1 into 0 and leaves 2 alone.
            if (j.getInt(key, fromValue) == fromValue) {
                j.putInt(key, toValue);
            }
        }
    }
}

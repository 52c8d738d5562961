/*
 * Names the JSON keys under which stored items keep their meta data; DefaultMetaKeys uses meta,
 * name, lastModified and type.
 */
package blob.store;

public interface MetaKeys {

    class DefaultMetaKeys implements MetaKeys {
        @Override
        public final String metaKey() {
            return "meta";
        }

        @Override
        public final String nameKey() {
            return "name";
        }

        @Override
        public final String lastModifiedKey() {
            return "lastModified";
        }

        @Override
        public final String typeKey() {
            return "type";
        }

        @Override
        public String[] allKeys() {
            // Top-level keys that ItemStore allows in its parser's codec: the meta object and
            // modelVersion.
            return new String[]{this.metaKey(), "modelVersion"};
        }
    }

    String metaKey();

    String nameKey();

    String lastModifiedKey();

    String typeKey();

    String[] allKeys();
}

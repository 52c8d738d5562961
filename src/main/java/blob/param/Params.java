package blob.param;

import blob.mixer34.DataModelLeaf;
import blob.mixer34.Key;

/**
 * The keys of an output's parameter leaves that the output panels bind their lists to: the
 * signal source and the meter tap point.
 */
public final class Params {

    private Params() {
    }

    /** The output's signal source. */
    public static final class Source {
        public static final Key<DataModelLeaf> src = Key.ofLeaf("src");

        private Source() {
        }
    }

    /** The output's meter. */
    public static final class Meter {
        public static final Key<DataModelLeaf> tap = Key.ofLeaf("tap");

        private Meter() {
        }
    }
}

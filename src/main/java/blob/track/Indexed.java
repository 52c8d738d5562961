/*
 * Exposes a numeric position, marked with the Index annotation, and an enabled-state model.
 */
package blob.track;

import blob.model3.Model;

public interface Indexed {
    @Index
    int getIndex();

    Model<Boolean> getEnabled();

    @interface Index {
    }
}

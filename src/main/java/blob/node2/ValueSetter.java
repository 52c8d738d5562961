/*
 * Sets a value at a path string on behalf of a calling control.
 */
package blob.node2;

import blob.control4.Control;

public interface ValueSetter {
    void setValue(String vpath, Control caller);
}

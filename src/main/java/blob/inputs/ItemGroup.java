/*
 * Pairs an integer key with a mutable list of inputs, which findItem searches by key.
 */
package blob.inputs;

import blob.mixer37.MicInput;
import java.util.ArrayList;
import java.util.List;

public final class ItemGroup {
    public final int key;
    public final List<MicInput> items = new ArrayList<>();

    public ItemGroup(int key) {
        this.key = key;
    }
}

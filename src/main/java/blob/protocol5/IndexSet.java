/*
 * Payload holding a list of integer indices, empty by default.
 */
package blob.protocol5;

import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

public class IndexSet {
    @FieldInfo
    public List<Integer> newIndices = new ArrayList<>();
}

/*
 * A node's reference to a model by name, with its ids, which are empty by default.
 */
package blob.nodes2;

public final class ModelRef {

    public String modelName;
    public int[] modelIds = new int[0];
}

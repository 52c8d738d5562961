/*
 * Supplies the integer tag that BaseLabel.format writes first.
 */
package blob.labels;

public interface Typed {
    int type();
}

/*
 * Reports a minimum, a maximum and a count.
 */
package blob.sizes;

public interface Sizes {
    int getMin();

    int getMax();

    int getCount();
}

/*
 * A callback that receives an int position; ToggleButton implements it by storing the position as
 * its clickIndex.
 */
package blob.containers;

public interface IntListener {
    void onSelect(int position);
}

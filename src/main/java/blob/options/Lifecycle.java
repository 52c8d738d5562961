/*
 * Callbacks GroupView uses to make its host recheck visibility and relayout.
 */
package blob.options;

interface Lifecycle {
    void activate();

    void deactivate();
}

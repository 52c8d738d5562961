/*
 * Callbacks AbstractHost fires when the shown component changes, and on refresh.
 */
package blob.screen3;


public interface ComponentListener {
    void onComponentChanged(blob.nav3.Screen<?, ?, ?> component);

    void onRefresh();
}

/*
 * A single no-argument callback, rescaled.
 */
package blob.screen;

public interface RescaleListener
{
    void rescaled ();
}

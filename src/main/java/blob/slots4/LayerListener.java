/*
 * Callbacks through which a LayerList reports layers added or removed.
 */
package blob.slots4;

import blob.control4.Control;

public interface LayerListener
{
    void onLayerAdded(Control layer);
    void onLayerRemoved(Control layer);
}

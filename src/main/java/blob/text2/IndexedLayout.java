/*
 * Abstract text spec that holds a fixed index and its owning layout; subclasses supply every code
 * and text.
 */
package blob.text2;

import blob.app.RouteInfo;
import blob.layout3.ChannelLayout;

public abstract class IndexedLayout extends RouteInfo implements TextSpec {
    protected final int index;
    protected final ChannelLayout owner;
    public IndexedLayout(int index, ChannelLayout owner) {
        this.index = index;
        this.owner = owner;
    }
}

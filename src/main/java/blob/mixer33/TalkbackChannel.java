/*
 * A channel bank node named Talkback whose strips are attached as a child list and whose aux link
 * is a public field.
 */
package blob.mixer33;

import blob.merge.LinkedSource;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.nodes2.Node2;

import java.util.Arrays;

public class TalkbackChannel extends DataModelNode implements ChannelBank {
    public LinkedSource aux;

    private Strip[] strips;

    public TalkbackChannel() {
        Node2 meta = getProperties();
        meta.name = "Talkback";
        meta.category = 27;
        meta.setMirrored().setValue(false);
    }

    @Override
    public LinkedSource getAux() {
        return aux;
    }

    /**
     * Keeps the array for getStrips and wraps its elements in a list node keyed "ch", added as a
     * child; until this is called, getStrips returns null.
     */
    public final void setStrips(Strip[] s) {
        strips = s;
        var sx = ListModel.fromIterable(Arrays.asList(s));
        sx.getProperties().key = "ch";
        addChild(sx, false);
    }

    @Override
    public final Strip[] getStrips() {
        return strips;
    }
}

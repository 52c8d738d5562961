/*
 * Describes a mixer as a parameter node with channels, a selection model, lanes and filter lists.
 */
package blob.mixer11;

import blob.settings3.ItemList;
import blob.settings3.Setting;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.mixer34.ParamNode;
import blob.model3.Model;

import java.util.List;

public interface Mixer extends ParamNode {
    List<Channel> getChannels();

    Model<Integer> getSelection();

    Lane[] getLanes();

    default void applyLanes(final Lane[] lanes) {
        // The lanes go into one list node keyed "mixers" in array order, and that node is then
        // added as a child; an empty array still adds an empty list node.
        final DataModelNode model = new ListModel();
        model.getProperties().key = "mixers";
        for (final Lane lane : lanes) {
            model.addChild(lane, false);
        }
        addChild(model, false);
    }

    List<ItemList<Setting<?>>> getFilters();
}

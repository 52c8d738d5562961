/*
 * Turns a channel list into named layer templates: LayerGroup.GroupBuilder groups the list for the
 * given size, and each group is flattened into absolute channel numbers in piece order.
 */
package blob.layers;

import blob.mixer14.Block;
import blob.mixer14.Channel;
import blob.mixer14.ChannelList;

import java.util.ArrayList;
import java.util.List;

public final class LayerTemplateBuilder {
    public static List buildFromTemplate(ChannelList<Block> model, int size) {
        List<NamedIntArray> arrays = new ArrayList<>();
        LayerGroup.GroupBuilder<Block> builder = new LayerGroup.GroupBuilder<>();
        for (LayerGroup<Block> ld : builder.build(model, size)) {
            int[] channels = new int[ld.getWeight()];
            int index = 0;
            for (Channel.Piece item : ld.items) {
                for (int j = 0; j < item.width; j++) {
                    // The absolute channel is the block start plus the piece offset plus the
                    // position within the piece: start 8, offset 2 and width 3 give 10, 11 and 12.
                    int channel = ((Block) item.source).start + item.offset + j;
                    channels[index++] = channel;
                }
            }
            NamedIntArray array = new NamedIntArray(ld.name, channels);
            arrays.add(array);
        }
        return arrays;
    }
}

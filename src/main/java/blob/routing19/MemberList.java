/*
 * Builds a node with one "members" parameter holding the indices of the track's channel references
 * as comma-separated text, e.g. indices 3, 5 and 8 give "3,5,8".
 */
package blob.routing19;

import blob.adapter2.DataAdapter;
import blob.base2.NonNullBinding;
import blob.mixer12.ChannelRef;
import blob.mixer12.ChannelTrack;
import blob.mixer34.DataModelNode;
import blob.nodes2.Node2;

public final class MemberList extends DataModelNode
{
    public MemberList(ChannelTrack listener)
    {
        Node2 items;
        StringBuilder sb = new StringBuilder();
        for (ChannelRef ref : listener.getRefs()) {
            // A comma precedes every entry but the first; a track with no refs yields an empty
            // string.
            if (sb.length() > 0)
                sb.append(',');
            sb.append(ref.index);
        }
        items = setParam("members", NonNullBinding.wrap(DataAdapter.ofString(sb.toString())));
        items.name = "Members";
        items.apply();
            items.animType = 3;
    }

}

/*
 * Creates one float model per DEFAULT_BANDS entry from the strip's getParam(i), on the eqGain
 * scale, and sets them as the group's levels.
 */
package blob.nodes;

import blob.equalizer4.ParamGroup;
import blob.model3.Model;
import blob.strips3.ChannelStrip;

import java.util.ArrayList;
import java.util.List;

public final class ListNode extends ParamGroup
{            
    public ListNode(final ChannelStrip slot)
    {
        super(DEFAULT_BANDS);
        
        final var mixer = slot.channelSet;
        final var peer = slot.peer;
        List<Model<Float>> list = new ArrayList<>();

        for(int i = 0; i < DEFAULT_BANDS.length; ++i)
        {
            var param = mixer.adapterFactory.forFloat(peer.getParam(i), 0, slot.clock.eqGain);
            list.add(param);
            // Each model goes to lookup.dispatch with 1 instead of addHandler.
            slot.lookup.dispatch(param, 1);
        }
        
        setLevels(list);
        // Runs after setLevels so the full list is in place.
        applyTo(null);
    }
}

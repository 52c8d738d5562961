/*
 * Builds a level group for a DCA task: a main fader on the pitch scale from getLevelMain and an on
 * switch from getActive, both registered with the task lookup, and no sends.
 */
package blob.nodes;

import blob.gain2.DynamicsProcessor;
import blob.sends.SendGroup;
import blob.sends.SendSlot;
import blob.task.DcaTask;

/**
 * Build the output/level control group.
 */
public final class OutputNode extends SendGroup 
{    	
    public OutputNode(final DcaTask task)
    {
        final var mixer = task.channelSet;
        final var peer = task.peer;
        // Throws ClassCastException unless the task clock is a DynamicsProcessor.
        final var config = (DynamicsProcessor)task.clock;
        final var level = mixer.adapterFactory.forFloat(peer.getLevelMain(), 0, config.pitch);
        
        setFader(level);
        task.lookup.addHandler(level);
        
        final var on = mixer.adapterFactory.forBoolean(peer.getActive(), false);
        setOn(on);
        task.lookup.addHandler(on);
        
        // This group has no sends
        this.sends = new SendSlot[0];
    }
}

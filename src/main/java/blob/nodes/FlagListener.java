/*
 * Mirrors the strip's route-enabled preset switch into track.route.enabled and, on each change,
 * rebinds the level of every LevelSend on the main mix of each sink channel. The constructor seeds
 * the model's default from the track's current value, registers the model and subscribes this
 * listener.
 */
package blob.nodes;

import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.sends.LevelSend;
import blob.sends.SendSlot;
import blob.strips3.MixChannel;
import blob.track.Track;

public final class FlagListener implements DataListener
{
    private final MixerBase<?> graph;
    private final Track settings;

    public FlagListener(MixChannel strip, Track track, MixerBase mixer)
    {
        super();
        
        this.graph = mixer;
        this.settings = track;
        
        var enabled = mixer.adapterFactory.forBoolean(strip.peer.getRouteEnabled(), track.route.enabled);
        
        strip.lookup.addHandler(enabled);
        enabled.addListener(this);
    }

    private void applyFlag(Boolean value)
    {
        settings.route.enabled = value;
        updateRouting();
    }
    
    private void updateRouting()
    {
        int end = graph.model.sinks.count;
        // Only the first sinks.count entries of graph.channels are visited; FlagNode sends qualify
        // as LevelSend.
        for(int outIdx = 0; outIdx < end; ++outIdx)
        {
            for(SendSlot slot : graph.channels[outIdx].mainMix.sends)
            {
                if(slot instanceof LevelSend)
                {
                    ((LevelSend)slot).bindLevel(graph);
                }
            }
        }
    }

    @Override
    public final void dataChanged(Object value, Object activator)
    {
        // The value is cast to Boolean, so the model must deliver Boolean values.
        applyFlag((Boolean)value);
    }
}

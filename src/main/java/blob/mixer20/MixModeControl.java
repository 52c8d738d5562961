/*
 * Controls a track's main-mix sends and switches them between normal and passive mix mode.
 * setStereo and setPan remember the models they receive, so updateLevel and applyMixMode can
 * detach and restore them. applyMixMode also updates this track's sends and every other channel's
 * sends aimed at this track, then calls owner.connect(). TrackBuilder adds this object as a
 * listener on mixMode, so each change reaches applyMixMode through dataChanged.
 */
package blob.mixer20;

import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.pipeline.ChannelBuilder;
import blob.sends.LevelSend;
import blob.sends.SendGroup;
import blob.track.Track;

public final class MixModeControl extends SendGroup implements DataListener
{
    private final MixerBase<?> owner;
    private final Track track;
    
    public Model<Boolean> mixMode;
    public Model<Float> levelValue;
    private Model<Boolean> mixModeSaved;
    public Model<Float> levelAlt;

    public MixModeControl(Track track, MixerBase<?> owner)
    {
        this.owner = owner;
        this.track = track;
    }

    /** For the given track of the builder's mixer. */
    public MixModeControl(Track track, ChannelBuilder<?> builder)
    {
        this(track, builder.channelSet);
    }
    
    @Override
    public final void setStereo(Model<Boolean> stereo)
    {
        mixModeSaved = stereo;
        super.setStereo(stereo);
    }

    @Override
    public final void setPan(Model<Float> value) 
    {
        this.levelAlt = value;
        super.setPan(value);
    }

    public final void updateLevel() 
    {
        // Mono tracks get no pan; stereo tracks need mixMode set and use levelValue when it is
        // true, otherwise levelAlt.
        if (!track.route.stereo) {
            super.setPan(null);
        }
        else if (mixMode.getValue()) {
            super.setPan(levelValue);
        }
        else {
            super.setPan(levelAlt);
        }
    }

    public final void applyMixMode(Boolean passive) 
    {
        var chan = track.route.index;   
        updateLevel();
        if (passive) {
            super.setStereo(null);
        }
        else {
            super.setStereo(mixModeSaved);
        }
        // Sends to the track itself are turned off; in passive mode only taps whose route owner is
        // in group 7 stay active, and otherwise a tap whose mixMode is false turns its send off.
        for (var slot: track.mainMix.sends) {
            var send = (LevelSend) slot;
            var tap = owner.channels[slot.sendIndex];
            if (tap == track) {
                send.active = false;
            }
            else if (passive) {
                send.active = tap.route.owner.group == 7;
            }
            else {
                var mix = (MixModeControl) tap.mainMix;
                if (null != mix.mixMode && !mix.mixMode.getValue()) {
                    send.active = mix.mixMode.getValue();
                }
                else { 
                    send.active = true;
                }
            }
        }

        for (var tap : owner.channels) 
        {
            var mix = (MixModeControl) tap.mainMix;
            if (null != mix.mixMode) {
                // A tap with mixMode keeps its send to this track only while passive and its own
                // mixMode is false; taps without it restore the send's models through
                // SendSlot.setActive when passive and detach them otherwise.
                boolean active = passive && !mix.mixMode.getValue();
                for (var slot : tap.mainMix.sends) {
                    if (slot.sendIndex == chan) {
                        ((LevelSend) slot).active = active;
                    }
                }
            }
            else {
                for (var slot : tap.mainMix.sends) {
                    if (slot.sendIndex == chan) {
                        ((SendSlot) slot).setActive(passive);
                    }
                }
            }
        }
        owner.connect();
    }

    @Override
    public final void dataChanged(Object data, Object aux)
    {
        applyMixMode((Boolean) data);
    }

}

/*
 * Configures a send tap for the mixer by supplying three choices: how each send slot is labelled,
 * a fixed value of 2 from `computeBounds`, and a GroupChangeListener as the bus visitor. Each
 * label joins the names of two neighbouring channels.
 */
package blob.dialogs;

import blob.adapter2.DataAdapter;
import blob.mixtools.SendTapConfig;
import blob.base2.FormattedStringBinding;
import blob.mixer37.MixerBase;
import blob.sends.SendSlot;
import blob.sends.SendVisitor;
import blob.channel17.GroupChangeListener;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class MixSendTapConfig extends SendTapConfig
{
    public MixSendTapConfig(ScreenManager context,
                            Track track,
                            MixerBase<?> mix)
    {
        super(context, track, mix);
    }
    
    @Override
    public DataAdapter createSendValue(SendSlot sourceSlot)
    {
        // Example: `sendIndex` 4 joins the names of channels 4 and 5 as "name4/name5". `sendIndex`
        // + 1 must therefore be a valid index into `mix.channels`.
        FormattedStringBinding name
                = new FormattedStringBinding("%s/%s",
                this.mix.channels[sourceSlot.sendIndex].config.nameValue.toAdapter(),
                this.mix.channels[sourceSlot.sendIndex + 1].config.nameValue.toAdapter()
                                            );
        
        return name;
    }
    
    @Override
    public int computeBounds()
    {
        // Always returns the constant 2.
        return 2;
    }
    
    @Override
    public SendVisitor createMixerBus()
    {
        // A new visitor is built over this mixer each time this is called.
        return new GroupChangeListener(this.mix);
    }
}

/*
 * A channel parameter that remembers the last track given to setChannel and binds it again on each
 * subscribe, so the binding comes back after resubscription.
 */
package blob.channel3;

import blob.mixservice.ServiceContext;
import blob.track.Track;

public final class ChannelListControl extends ChannelParam
{
    private Track boundChannel;

    public ChannelListControl( ServiceContext context )
    {
        super( "chs", context );
    }

    public final void setChannel( Track channel )
    {
        this.boundChannel = channel;
        bindChannel( this.boundChannel );
    }

    @Override
    protected final void onSubscribe()
    {
        bindChannel( this.boundChannel );
    }
}

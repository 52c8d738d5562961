/*
 * A routed parameter named "currentChannel" that sets its router source to 0 whenever
 * configuration completes.
 */
package blob.channel3;

import blob.mixservice.ServiceContext;

public final class CurrentChannelControl extends RoutedParam
{
    public CurrentChannelControl( final ServiceContext context )
    {
        super( "currentChannel", context );
    }

    @Override
    protected final void onConfigured()
    {
        this.router.source = 0;
    }
}

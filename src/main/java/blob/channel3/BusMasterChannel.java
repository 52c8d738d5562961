/*
 * A routed parameter named "busMasterCh" that switches its router to source 1 once configured.
 */
package blob.channel3;

import blob.mixservice.ServiceContext;

public final class BusMasterChannel extends RoutedParam
{
    public BusMasterChannel( ServiceContext context )
    {
        super( "busMasterCh", context );
    }

    @Override
    protected final void onConfigured()
    {
        this.router.source = 1;
    }
}

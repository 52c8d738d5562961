/*
 * A routed parameter named "currentLayer" that uses router source 2 and accepts configs that store
 * "source".
 */
package blob.channel3;

import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;

public final class CurrentLayerControl extends RoutedParam
{
    public CurrentLayerControl( final ServiceContext context )
    {
        super( "currentLayer", context );
    }

    @Override
    public final void readConfig( final JsonObject control, final boolean relative )
    {
        // a stored "source" is carried over as "offset"
        final int val = control.getInt( "source", -1 );
        // -1 is the absent default, and the caller's JsonObject is changed in place before the
        // base class reads it.
        if( val != -1 )
        {
            control.putInt( "offset", val );
        }
        super.readConfig( control, relative );
    }

    @Override
    protected final void onConfigured()
    {
        this.router.source = 2;
    }
}

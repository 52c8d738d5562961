/*
 * A route watcher that enables a track's groups when mute group 6 is active and the owner is of
 * kind 3, or when mute group 7 is active for any track. If neither holds, the inherited routing
 * update runs. When group 6 is active but the kind is not 3, the group 7 check still applies.
 */
package blob.mixer30;

import blob.mixer37.MixerBase;
import blob.layout3.RouteWatcher;
import blob.track.Track;

public final class MixerInputHandler extends RouteWatcher
{
    public MixerInputHandler( MixerBase<?> mixer )
    {
        super( mixer );
    }
    
    @Override
    public final void updateRoute( Track track )
    {
        if( target.muteGroups[ 6 ].muteSource.getValue() && track.route.owner.getKind() == 3 )
        {
            track.groups.enabled.setValue( Boolean.TRUE, this );
        }
        
        else if( target.muteGroups[ 7 ].muteSource.getValue() )
        {
            track.groups.enabled.setValue( Boolean.TRUE, this );
        }
        
        else super.updateRoute( track );
    }
}

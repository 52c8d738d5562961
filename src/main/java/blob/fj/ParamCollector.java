/*
 * Fills the two block lists of a RoutingTable for an AvantisConfig. rebuild casts the owner back
 * to that config and appends its blocks to secondary and primary in a fixed order. The UFX return
 * length is read at rebuild time, so the config's constructor calls refresh only after its UFX
 * changes.
 */
package blob.fj;

import blob.layout3.RoutingTable;

/**
 * Compiles ports into sets that a user might want to automate.
 */

public final class ParamCollector extends RoutingTable
{

    public ParamCollector ( AvantisConfig avantisConfig ) {

        super ( avantisConfig );
    }

    @Override
    public final void rebuild () {

        AvantisConfig layout = (AvantisConfig) owner;

        secondary.add ( layout.fxReturnType );

        // The UFX return block is only listed when it has channels.
        if ( layout.ufxReturn.length > 0 ) {

            secondary.add ( layout.ufxReturn );
        }

        secondary.add ( layout.inputType );
        secondary.add ( layout.groupType );
        secondary.add ( layout.stGroup );
        secondary.add ( layout.mixType );
        secondary.add ( layout.stMix );
        secondary.add ( layout.matrixType );
        secondary.add ( layout.stMatrix );
        secondary.add ( layout.mainType );
        secondary.add ( layout.stMain );

        // Primary lists the bus outputs, including ufxExtra, which AvantisConfig always gives at
        // least one channel.
        primary.add ( layout.groupType );
        primary.add ( layout.stGroup );

        primary.add ( layout.fxSendType );
        primary.add ( layout.mixType );
        primary.add ( layout.stFxSend );
        primary.add ( layout.stMix );

        primary.add ( layout.stMain );
        primary.add ( layout.mainType );
        primary.add ( layout.sides );
        primary.add ( layout.ufxExtra );

        primary.add ( layout.matrixType );
        primary.add ( layout.stMatrix );
    }
}

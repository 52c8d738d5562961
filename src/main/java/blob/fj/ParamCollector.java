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

        // The owner is always the AvantisConfig passed to the constructor, so this cast holds.
        AvantisConfig layout = (AvantisConfig) owner;

        secondary.add ( layout.fxReturnType );

        // The UFX return block is only listed when it has channels.
        if ( layout.ufxReturn.length > 0 ) {

            secondary.add ( layout.ufxReturn );
        }

        secondary.add ( layout.inputType );
        secondary.add ( layout.groupType );
        secondary.add ( layout.stGroup );
        secondary.add ( layout.monoAuxes );
        secondary.add ( layout.stereoAuxes );
        secondary.add ( layout.monoMatrices );
        secondary.add ( layout.stereoMatrices );
        secondary.add ( layout.mainBus );
        secondary.add ( layout.mainLr );

        // The primary list follows the strip order of groups, sends and auxes, mains and talkback,
        // then matrices, which differs from the secondary order.
        primary.add ( layout.groupType );
        primary.add ( layout.stGroup );

        primary.add ( layout.fxSendType );
        primary.add ( layout.monoAuxes );
        primary.add ( layout.stereoFxSends );
        primary.add ( layout.stereoAuxes );

        primary.add ( layout.mainLr );
        primary.add ( layout.mainBus );
        primary.add ( layout.mainCentre );
        primary.add ( layout.ufxExtra );

        primary.add ( layout.monoMatrices );
        primary.add ( layout.stereoMatrices );
    }
}

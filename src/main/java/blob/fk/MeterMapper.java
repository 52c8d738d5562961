/*
 * Builds a meter source selector for a channel strip. buildSourceList turns the console's blocks
 * into items whose ids pack a block code and a channel position. The constructor wraps that list
 * in an integer model formatted by it, next to a second integer model labelled with the
 * StatTable's high code. Both are joined in a ConditionalBinding passed to setDelaySetting, and
 * once the relay is ready, values set on the bounds model are copied into the value model.
 */
package blob.fk;

import blob.common.Pair;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.base2.ConditionalBinding;
import blob.track.Track;
import blob.mixer14.Block;
import blob.mixer14.Channel;
import blob.chain3.AbstractChainEffect;
import blob.fj.AvantisConfig;
import blob.stat.StatTable;
import blob.routing17.Item;
import blob.latency.DelayControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a collection of possible channel row meters-sources.
 */

public class MeterMapper extends DelayControl
{
    public MeterMapper ( AbstractChainEffect<?> relay, StatTable manager ) {

        super ( relay, 61 );

        blob.routing17.Track<Item> meterList = buildSourceList ( relay );

        // Both models start at 0, and only forValues is registered with the controller.
        Model forBounds = relay.adapterFactory.forInt ( manager.labelFor ( manager.highCode() ), 0 );

        Model forValues = relay.adapterFactory.forIntFormatter ( manager.labelFor ( manager.lowCode() ), 0, Item.toSource ( meterList ) );

        relay.getController().addHandler ( forValues );

        setDelaySetting ( new ConditionalBinding ( forValues, forBounds ) );

        if ( relay.isReady () ) {

            forBounds.addListener ( (DataListener<Integer>) ( value, revision ) -> forValues.setValue ( value, null ) );
        }
    }

    protected blob.routing17.Track<Item> buildSourceList ( AbstractChainEffect<?> relay ) {

        List<Pair<Channel, Integer>> cast = new ArrayList<> ();

        cast.add ( new Pair<> ( relay.model.inputType, 0x01 ) );
        cast.add ( new Pair<> ( relay.model.groupType, 0x02 ) );
        cast.add ( new Pair<> ( relay.model.stGroup, 0x03 ) );

        cast.add ( new Pair<> ( relay.model.mixType, 0x04 ) );
        cast.add ( new Pair<> ( relay.model.stMix, 0x05 ) );

        cast.add ( new Pair<> ( relay.model.mainType, 0x08 ) );
        cast.add ( new Pair<> ( relay.model.matrixType, 0x09 ) );
        cast.add ( new Pair<> ( relay.model.stMatrix, 0x0a ) );

        cast.add ( new Pair<> ( relay.model.fxReturnType, 0x0b ) );

        blob.routing17.Track<Item> dummy = new blob.routing17.Track<> ( "", 0 );

        // Id 0 is kept for None, since every real entry is a code of 1 or more shifted up eight
        // bits.
        dummy.children.add ( new Item ( 0x00 << 0x08, "None" ) );

        for ( Pair<Channel, Integer> meterable : cast ) {

            Pair<Channel, Integer> snapshot = meterable;

            // Main buses are listed block by block with their own source offsets.
            if ( meterable.first.group == 0x06 ) {

                // The three blocks share one code and start at low-byte offsets 0, 2 and 3.
                addMeterEntries ( relay.channelsInBlock ( relay.model.stMain ), dummy, snapshot.second, 0 );
                addMeterEntries ( relay.channelsInBlock ( relay.model.mainType ), dummy, snapshot.second, 2 );
                addMeterEntries ( relay.channelsInBlock ( relay.model.sides ), dummy, snapshot.second, 3 );
            } else {

                addMeterEntries ( relay.channelsInBlock ( meterable.first ), dummy, snapshot.second, 0 );
            }
        }

        return dummy;
    }

    protected static void addMeterEntries ( List<Track> model, blob.routing17.Track<Item> itemList, int stripHash, int sourceOffset ) {

        // Each id is the code in the high byte and the running offset in the low byte, so code
        // 0x04 with the third channel gives 0x0402. A disabled channel still advances the offset,
        // so later channels keep the ids of their positions.
        for ( Track block : model ) {

            Track property = block;

            if ( !property.isEnabled() ) {

                sourceOffset++;

                continue;
            }

            itemList.children.add ( Item.create ( ( stripHash << 0x08 ) | sourceOffset, property ) );

            sourceOffset++;
        }
    }
}

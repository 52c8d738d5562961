/*
 * Device entry for the Ui mixer family. It supplies fixed identifiers, the three models Ui12, Ui16
 * and Ui24, ten mix labels and a discovery panel. getFirmwares turns a firmware index into the
 * part class that builds the matching processor, and parseCommand reads a version from a reported
 * string.
 */
package blob.ui2;

import blob.choice.Holder;
import blob.effects11.Compressor;
import blob.discovery.BaseDiscovery;
import blob.devson.JsonObject;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.device10.PartBase;
import blob.labels.PlayModeLabels;
import blob.slots2.Selection;
import blob.tt.DeviceService;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UiModule extends BaseMixer
{
    public UiModule()
    {
        super( "Ui" );
    }
    
    @Override
    public final int getBrandId()
    {
        return 2;
    }
    
    @Override
    public final int getId()
    {
        return 12;
    }
    
    @Override
    public final String getKey()
    {
        return "sc_ui";
    }
    
    @Override
    public final BaseDiscovery createPanel( JsonObject jo, Selection selection )
    {
        // The selection argument is not used; the panel is built from the JSON object alone.
        return new DeviceService( jo );
    }
    
    @Override
    public final PartBase[] getFirmwares( int index )
    {
        // Index 2 gives UiSlotTriple, 1 gives UiSlotOne and 0 gives UiSlotZero. Any other index
        // gives an empty array, not null.
        if( 2 == index )
        {
            return new PartBase[] { new UiSlotTriple( delegate, index ), };
        }
        
        else if( 1 == index )
        {
            return new PartBase[] { new UiSlotOne( delegate, index ), };
        }
        
        else if( 0 == index )
        {
            return new PartBase[] { new UiSlotZero( delegate, index ), };
        }
        
        else
        {
            return new PartBase[] {};
        }
    }
    
    @Override
    public final VersionNumber parseCommand( String str )
    {
        // Only the text before the first "-" is parsed, so "3.4-2" becomes "3.4". A string without
        // "-" is parsed whole.
        return DottedVersion.parse( str.split( "-" )[ 0 ], 2, 10 );
    }
    
    @Override
    public final List<MixOutput> getMixOutputs()
    {
        return Arrays.asList( new MixOutput[] {
            new MixOutput( "Ui12", 0 ), new MixOutput( "Ui16", 1 ),
            new MixOutput( "Ui24", 2 ) } );
    }
    
    @Override
    public final Holder<String>[] getChannelLabels()
    {
        List<Holder<String>> results = new ArrayList<Holder<String>>();
        
        int index = 0;
        // Produces "Mix 1" to "Mix 10", paired with indexes 0 to 9.
        for( int mixNum = 1; mixNum <= 10; mixNum++ )
        {
            results.add( Holder.of( "Mix " + mixNum, index++ ) );
        }
        
        return results.toArray( new Holder[ 0 ] );
    }
    
    @Override
    public final Compressor getMeterConfig()
    {
        return new PlayModeLabels();
    }
    
    @Override
    public final String getNotes()
    {
        return "ui";
    }
}

/*
 * A console layout that gives twelve channel colours, indexed 0 to 11. The same list is returned
 * whatever chanType is passed.
 */
package blob.mixer30;

import blob.mixer31.ConsoleSpec;
import blob.mixer31.MixerColor;

import java.util.ArrayList;
import java.util.List;

public final class MixerSourceList extends ConsoleSpec
{
    @Override
    public final List<MixerColor> colorsFor( int chanType )
    {
        // A new list is built on each call, so changes made by one caller do not reach another.
        List<MixerColor> colors = new ArrayList<MixerColor>();
        
        colors.add( new MixerColor( 0, 0, "Off", "mixer-black", 5, 0 ) );
        // Entries 0 ("Off") and 2 ("Red") are spelled out. The rest take palette entries through
        // MixerColor.forIndex, in an order that differs from their own index.
        colors.add( new MixerColor( 1, 1, MixerColor.forIndex( 5 ) ) );
        colors.add( new MixerColor( 2, 2, "Red", "mixer-scui-red", 0, 2 ) );
        colors.add( new MixerColor( 3, 3, MixerColor.forIndex( 0 ) ) );
        colors.add( new MixerColor( 4, 4, MixerColor.forIndex( 9 ) ) );
        colors.add( new MixerColor( 5, 5, MixerColor.forIndex( 4 ) ) );
        colors.add( new MixerColor( 6, 6, MixerColor.forIndex( 1 ) ) );
        colors.add( new MixerColor( 7, 7, MixerColor.forIndex( 2 ) ) );
        colors.add( new MixerColor( 8, 8, MixerColor.forIndex( 8 ) ) );
        colors.add( new MixerColor( 9, 9, MixerColor.forIndex( 12 ) ) );
        colors.add( new MixerColor( 10, 10, MixerColor.forIndex( 3 ) ) );
        colors.add( new MixerColor( 11, 11, MixerColor.forIndex( 10 ) ) );
        
        return colors;
    }
}

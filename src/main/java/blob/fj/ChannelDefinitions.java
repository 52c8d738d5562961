/*
 * Supplies a fixed colour table and key names: colorsFor fills eight entries that pair indices 0
 * to 7 with palette colours from MixerColor.forIndex, and keyNames lists the eight common-peq
 * names once for each of three banks.
 */
package blob.fj;

import blob.mixer31.ConsoleSpec;
import blob.mixer31.MixerColor;

import java.util.ArrayList;
import java.util.List;

public final class ChannelDefinitions extends ConsoleSpec
{

    /**
     * The channels argument is not read, so every call returns the same eight entries in a new
     * list.
     */
    @Override
    public final List<MixerColor> colorsFor ( int channels ) {

        List<MixerColor> results = new ArrayList<>();

        fillChannels ( results );

        return results;
    }

    private static void fillChannels ( List<MixerColor> results ) {

        results.add ( new MixerColor ( 0, 0, MixerColor.forIndex ( 5 ) ) );
        results.add ( new MixerColor ( 1, 1, MixerColor.forIndex ( 0 ) ) );
        results.add ( new MixerColor ( 2, 2, MixerColor.forIndex ( 1 ) ) );
        results.add ( new MixerColor ( 3, 3, MixerColor.forIndex ( 4 ) ) );
        results.add ( new MixerColor ( 4, 4, MixerColor.forIndex ( 2 ) ) );
        results.add ( new MixerColor ( 5, 5, MixerColor.forIndex ( 10 ) ) );
        results.add ( new MixerColor ( 6, 6, MixerColor.forIndex ( 7 ) ) );
        results.add ( new MixerColor ( 7, 7, MixerColor.forIndex ( 3 ) ) );
    }

    @Override
    public final List<String> keyNames () {

        List<String> results = new ArrayList<>();

        // Three passes of eight give 24 names, with common-peq-1 to common-peq-8 each appearing
        // three times.
        for ( int bank = 0; bank < 3; bank++ ) {

            for ( int i = 1; i <= 8; i++ ) {

                results.add ( "common-peq-" + i );
            }
        }

        return results;
    }
}

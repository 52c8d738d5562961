/*
 * Tick marks for a scale, each with a label, a 0..1 position and a major flag. They are built
 * either at fixed fractions labelled with the raw value, or at fixed dB steps placed by
 * valueToPosition.
 */
package blob.scale;

import blob.format.Formats;

public final class Tick
{
    public final String label;
    public final float  position;
    public final boolean major;

    public Tick( String label, float position, boolean major ) {
        this.label = label;
        this.position = position;
        this.major = major;
    }

    // 7-slot: 1.0/0.83/0.67/0.5/0.33/0.17/0.0
    public static Tick[]    createTicks( BaseScale s ) {
        // Seven positions in sixths from 1 down to 0; only the middle one is major.
        float[] positions = {1f, 5f/6, 4f/6, 3f/6, 2f/6, 1f/6, 0 };
        boolean[] majors = { false, false, false, true, false, false, false };
        Tick[] ticks = new Tick[ positions.length ];
        for ( int i=0; i < ticks.length; ++i ) {
            ticks[i] = new Tick( Formats.formatDecimal( s.fractionToRaw( positions[i] ),0, true), positions[i], majors[i] );
        }
        return ticks;
    }

    public static Tick[]    createTicksForRange( BaseScale s ) {
        int[] DBs = { 10,5,0,-5,-10,-20,-30,-50 };
        float maxDB = s.fractionToRaw( 1 );
        // Starts at the first dB step not above the raw value at fraction 1. A maximum of 6 starts
        // at 5 and gives seven ticks, with 0 major; a maximum below -50 gives none.
        int startAt = DBs.length;
        for ( int i=0; i< DBs.length; ++i ) {
            if ( DBs[i] <= maxDB ) {
                startAt = i;
                break;
            }
        }
        boolean[] majors = { false, false, true, false, false, false, false, false };
        Tick[]    ticks = new Tick[ DBs.length-startAt ];

        for ( int i=0; i<ticks.length; ++i ) {
            int db = DBs[ startAt + i ];
            ticks[i] = new Tick( String.valueOf( db ),  s.valueToPosition( db ), majors[startAt+i] );
        }
        return ticks;
    }

}

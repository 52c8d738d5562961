/*
 * Input holder whose serial matching splits both strings on '-' and compares only the fields
 * present in both, so "A-B-0" matches "A-B" but not "A-C".
 */
package blob.midifilter;

import blob.device.MidiForwarder;

public class MidiNameFilter extends MidiForwarder
{
    @Override
    public final boolean matchesSerial(String serial)
    {
        return namesMatch(serialNumber, serial);
    }

    static boolean namesMatch(String s0, String s1)
    {
        String[] s0s = s0.split("-");
        String[] s1s = s1.split("-");

        int len = Math.min(s0s.length, s1s.length);

        for (int i = 0; i < len; i++)
        {
            if (!s0s[i].equals(s1s[i]))
            {
                return false;
            }
        }

        return true;
    }
}

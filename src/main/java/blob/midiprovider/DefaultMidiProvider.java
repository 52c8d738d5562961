/*
 * Supplies the selectable MIDI back ends and an Off/On option list. On macOS the list holds a
 * blob.midi2.MidiManager built with a MacOsCoreMidiClient factory and a flag for OS major version
 * 11 or later. Elsewhere it holds the javax.sound.midi-based MidiDeviceManager. A DummyDevice is
 * always appended last.
 */
package blob.midiprovider;

import blob.dummy.DummyDevice;
import blob.choice.Holder;
import blob.controllers.MidiManager;
import blob.controllers.OptionsProvider;
import blob.util.OsUtils;

import java.util.ArrayList;
import java.util.List;

import org.dranevik.coremidi.macos.MacOsCoreMidiClient;

public final class DefaultMidiProvider implements OptionsProvider
{
    @Override
    public final List getEntries(MidiManager midiManager)
    {
        List list = new ArrayList<>();

        if (OsUtils.isMac())
        {
            boolean has11 = isMacOs11Plus();

            list.add(new blob.midi2.MidiManager(midiManager,  MacOsCoreMidiClient::new, has11));
        }
        else
        {
            list.add(new MidiDeviceManager(midiManager));
        }

        list.add(new DummyDevice());

        return list;
    }

    @Override
    public final Holder[] getNames()
    {
        List<Holder> list = new ArrayList<>();

        list.add(Holder.of("Off", 0));
        list.add(Holder.of("On", 1));

        return list.toArray(new Holder[0]);
    }

    private static boolean isMacOs11Plus()
    {
        int[] parts = OsUtils.osVersionParts();

        // Only the first version part is checked, so 10.15 gives false while 11.0 or 12.3 gives
        // true.
        if (parts[0] >= 11)
        {
            return true;
        }


        return false;
    }

}

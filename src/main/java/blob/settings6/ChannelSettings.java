/*
 * Mirrors a set of on/off permission flags for a mixer between one packed integer model and
 * per-flag boolean models that the menus show, and builds route bindings for the mixer's channels.
 * A flag change that carries a source is packed into combinedState and sent on. An external
 * combinedState change with a null pivot is unpacked into the matching flag. The null versus
 * non-null pivot split keeps the two directions from echoing into each other. applyMessage fills
 * the flags from a fixed-layout binary record, reading fields strictly in sequence, so each read
 * and skip depends on the ones before it.
 */
package blob.settings6;

import blob.buffer.PacketBuffer;
import blob.adapter2.DataAdapter;
import blob.menu4.ControlBinding;
import blob.menu4.LabeledToggle;
import blob.menu4.MenuItem;
import blob.menu4.MenuProvider;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer21.BaseCodes;
import blob.mixer21.PatternDecoder;
import blob.paths.EventRouter;
import blob.track.Track;
import blob.mixer38.MixerDevice;

import java.util.ArrayList;
import java.util.List;

import static blob.mixer21.RecordDecoder.setBoolFromInt;

/**
 * Acts both as the listener on combinedState and as the menu and binding provider; the toggle
 * count set by the constructor must cover every index that getMenuItems and applyMessage use.
 */
public class ChannelSettings
        implements DataListener, MenuProvider
{

    final Model<Integer> combinedState; // toggle index in the low byte, state in bit 8
    /**
     * Holds flags 0..c, where the position in this list is the index packed into combinedState, so
     * reordering it changes what combinedState carries.
     */
    public final List<Model<Boolean>> toggles = new ArrayList<>();
    /**
     * Holds one binding per non-auxiliary track, in mixer.channels order; getBindings filters this
     * list but never changes it.
     */
    public final List<ControlBinding> routes = new ArrayList<>();


    /**
     * Uses the processor as the code source and c = 60, which gives 61 toggles: exactly the
     * indices 0..60 that getMenuItems and applyMessage touch.
     */
    public ChannelSettings(MixerDevice mixer)
    {
        this(mixer, mixer.processor, 60);
    }

    /**
     * c is the highest toggle index, not the count.
     */
    public ChannelSettings(MixerDevice mixer, BaseCodes codes, int c)
    {
        int id = codes.getCode();

        // The initial value 0 packs toggle 0 with its state off.
        combinedState = mixer.adapterFactory.createModel(id, 0);
        // This listener receives both external updates and the writes made by FlagListener;
        // onIndexChanged tells them apart by pivot.
        combinedState.addListener(this);
        mixer.getController().addHandler(combinedState);

        Model<Boolean> dst;
        // The bound is inclusive, so c = 60 makes 61 toggles.
        for (int i = 0; i <= c; i++)
        {
            // Toggles are local models that are never handed to the controller; their state leaves
            // this class only through combinedState.
            dst = DataAdapter.of(false);
            dst.addListener(new FlagListener(i));
            toggles.add(dst);
        }

        final EventRouter router = mixer.getController();

        for (Track t : mixer.channels)
        {
            // Auxiliary tracks get no route model and no binding.
            if ( t.isAuxiliary() ) continue;
            int sl = t.route.index;
            // Each route model is keyed by the processor's channel path for the track's route
            // index, and it starts false.
            Model<Boolean> src = mixer.adapterFactory.forBoolean(mixer.processor.getChannelPath(sl), false);
            router.addHandler(src);

            //add it
            ControlBinding binding = new ControlBinding(t, src);
            routes.add(binding);
        }

    }

    private void onIndexChanged(Integer index, Object pivot)
    {
        // changes made by a toggle listener carry a source; only external ones are applied
        if ( pivot != null ) return;

        // Example: 0x105 (261) gives bit 5 with state true, and 0x0A gives bit 10 with state
        // false; bits above bit 8 are ignored.
        int bit = index & 0xFF;
        boolean state = (index & 0x100) != 0;

        // Indices past the last toggle are dropped silently; with 61 toggles, 0x13F (index 63)
        // does nothing.
        if ( bit >= toggles.size() ) return;
        Model<Boolean> dst = toggles.get(bit);
        // The null pivot makes FlagListener skip this change, so the external value is not written
        // back to combinedState.
        dst.setValue(state, null);
    }

    /**
     * Bound to one toggle index, it packs that toggle's new state into combinedState.
     */
    final class FlagListener
            implements DataListener
    {
        private final int index;

        FlagListener(int index)
        {
            this.index = index;
        }

        private void onStateChanged(Boolean flag, Object pivot)
        {
            // Only changes that carry a source are forwarded, which excludes the ones
            // onIndexChanged applies with null.
            if ( pivot == null ) return;

            int c = index & 0xFF;
            // Example: index 7 switched on gives 7 | 0x100 = 0x107, and switched off gives 0x07; a
            // null flag would throw here when it is unboxed.
            if ( flag ) c |= 0x100;

            // Passing this as the pivot makes onIndexChanged return early, so the write does not
            // loop back into the toggle.
            combinedState.setValue(c, this);
        }

        @Override
        public final void dataChanged(Object source, Object pivot)
        {
            // The first argument carries the toggle's new value.
            onStateChanged((Boolean) source, pivot);
        }
    }

    /**
     * Builds a new array on each call, in route order, holding only the bindings whose control
     * reports enabled; the array is empty when none do.
     */
    @Override
    public final ControlBinding[] getBindings()
    {
        List<ControlBinding> sb = new ArrayList<>();
        for (int i = 0; i < routes.size(); i++)
        {
            ControlBinding t = routes.get(i);
            if ( t.control.isEnabled() ) sb.add(t);
        }
        return sb.toArray(new ControlBinding[ 0 ]);
    }


    @Override
    public MenuItem[] getMenuItems()
    {
        // Menu positions follow toggle indices 0..60 in order across the ten groups, so inserting
        // an entry shifts every later index both here and in applyMessage.
        MenuItem M1 = new MenuItem("Inputs")
                .addEntry(new LabeledToggle("Patch", toggles.get(0)))
                .addEntry(new LabeledToggle("Preamp", toggles.get(1)))
                .addEntry(new LabeledToggle("Processing", toggles.get(2)))
                .addEntry(new LabeledToggle("Name/Color", toggles.get(3)))
                .addEntry(new LabeledToggle("Fader", toggles.get(4)))
                .addEntry(new LabeledToggle("Pan/Balance", toggles.get(5)))
                .addEntry(new LabeledToggle("Mute", toggles.get(6)))
                .addEntry(new LabeledToggle("AMM", toggles.get(7)));

        MenuItem M2 = new MenuItem("FX")
                .addEntry(new LabeledToggle("Patch", toggles.get(8)))
                .addEntry(new LabeledToggle("Parameters", toggles.get(9)))
                .addEntry(new LabeledToggle("Name/Color", toggles.get(10)))
                .addEntry(new LabeledToggle("Fader", toggles.get(11)))
                .addEntry(new LabeledToggle("Return Balance", toggles.get(12)))
                .addEntry(new LabeledToggle("Mute", toggles.get(13)))
                .addEntry(new LabeledToggle("Sends to FX", toggles.get(14)));

        MenuItem M3 = new MenuItem("GROUP")
                .addEntry(new LabeledToggle("Patch", toggles.get(15)))
                .addEntry(new LabeledToggle("Ext In Preamp", toggles.get(16)))
                .addEntry(new LabeledToggle("Processing", toggles.get(17)))
                .addEntry(new LabeledToggle("Name/Color", toggles.get(18)))
                .addEntry(new LabeledToggle("Fader", toggles.get(19)))
                .addEntry(new LabeledToggle("Pan/Balance", toggles.get(20)))
                .addEntry(new LabeledToggle("Mute", toggles.get(21)))
                .addEntry(new LabeledToggle("Assign to Groups", toggles.get(22)));

        MenuItem M4 = new MenuItem("AUX")
                .addEntry(new LabeledToggle("Patch", toggles.get(23)))
                .addEntry(new LabeledToggle("Ext In Preamp", toggles.get(24)))
                .addEntry(new LabeledToggle("Processing", toggles.get(25)))
                .addEntry(new LabeledToggle("Name/Color", toggles.get(26)))
                .addEntry(new LabeledToggle("Fader", toggles.get(27)))
                .addEntry(new LabeledToggle("Mute", toggles.get(28)))
                .addEntry(new LabeledToggle("Sends to Aux", toggles.get(29)));

        MenuItem M5 = new MenuItem("MAIN")
                .addEntry(new LabeledToggle("Patch", toggles.get(30)))
                .addEntry(new LabeledToggle("Ext In Preamp", toggles.get(31)))
                .addEntry(new LabeledToggle("Processing", toggles.get(32)))
                .addEntry(new LabeledToggle("Name/Color", toggles.get(33)))
                .addEntry(new LabeledToggle("Fader", toggles.get(34)))
                .addEntry(new LabeledToggle("Mute", toggles.get(35)));

        MenuItem M6 = new MenuItem("MATRIX")
                .addEntry(new LabeledToggle("Patch", toggles.get(36)))
                .addEntry(new LabeledToggle("Ext In Preamp", toggles.get(37)))
                .addEntry(new LabeledToggle("Processing", toggles.get(38)))
                .addEntry(new LabeledToggle("Name/Color", toggles.get(39)))
                .addEntry(new LabeledToggle("Fader", toggles.get(40)))
                .addEntry(new LabeledToggle("Mute", toggles.get(41)))
                .addEntry(new LabeledToggle("Sends to matrix", toggles.get(42)));

        MenuItem M7 = new MenuItem("DCA/Mute Groups")
                .addEntry(new LabeledToggle("DCA Name/Color", toggles.get(43)))
                .addEntry(new LabeledToggle("DCA Fader", toggles.get(44)))
                .addEntry(new LabeledToggle("DCA Mute", toggles.get(45)))
                .addEntry(new LabeledToggle("DCA Assign", toggles.get(46)))
                .addEntry(new LabeledToggle("Mute Group Name", toggles.get(47)))
                .addEntry(new LabeledToggle("Mute Group Mute", toggles.get(48)))
                .addEntry(new LabeledToggle("Mute Group Assign", toggles.get(49)));

        MenuItem M8 = new MenuItem("Input Sockets")
                .addEntry(new LabeledToggle("Tie Line Only Preamps", toggles.get(50)));

        MenuItem M9 = new MenuItem("Output Sockets")
                .addEntry(new LabeledToggle("Local Patch", toggles.get(51)))
                .addEntry(new LabeledToggle("SLink Patch", toggles.get(52)))
                .addEntry(new LabeledToggle("ME Patch", toggles.get(53)))
                .addEntry(new LabeledToggle("USB Patch", toggles.get(54)))
                .addEntry(new LabeledToggle("IO Port Patch", toggles.get(55)));

        MenuItem M10 = new MenuItem("CONTROL")
                .addEntry(new LabeledToggle("Softkeys", toggles.get(56)))
                .addEntry(new LabeledToggle("Strip Assign", toggles.get(57)))
                .addEntry(new LabeledToggle("Soft Rotaries", toggles.get(58)))
                .addEntry(new LabeledToggle("Ganging", toggles.get(59)))
                .addEntry(new LabeledToggle("Foot Switches", toggles.get(60)));


        return new MenuItem[]{M1, M2, M3, M4, M5, M6, M7, M8, M9, M10};
    }


    /**
     * Reads a fixed record, counting one byte per readByte and n bytes per skipRead. Section bytes
     * sit at offsets 0 (inputs), 512 (FX), 576 (groups), 704 (aux), 832 (main) and 920 (matrix),
     * and the last flag byte is at 1392, for 1393 bytes in all. Changing any read or skip shifts
     * every later field.
     */
    public void applyMessage(PatternDecoder d)
    {
        //load state from raw data
        PacketBuffer buf = d.getReader();
        byte pivot;

        pivot = buf.readByte();

        // Byte 0 holds the input patch and preamp bits, and it also feeds readBlock's processing
        // and name/color bits.
        setBoolFromInt(toggles.get(0), pivot & 0x04);
        setBoolFromInt(toggles.get(1), pivot & 0x08);

        // readBlock consumes offsets 1..5; the byte it returns is not needed for inputs.
        readBlock(pivot, 2, true, buf);

        pivot = buf.readByte();
        // Offset 6 carries Ganging.
        setBoolFromInt(toggles.get(59), pivot & 0x20);

        buf.skipRead(505);

        //FX CHANNEL
        pivot = buf.readByte();

        // Both masks keep two bits, so the masked value is nonzero if either bit of the pair is
        // set.
        setBoolFromInt(toggles.get(9), pivot & 0xC0);
        setBoolFromInt(toggles.get(10), pivot & 0x03);

        buf.skipRead(4);

        pivot = buf.readByte();

        // This is offset 517, after the skip over 513..516.
        setBoolFromInt(toggles.get(12), pivot & 0x02);

        buf.skipRead(58);

        //GROUPS
        pivot = buf.readByte();
        setBoolFromInt(toggles.get(15), pivot & 0x04);
        setBoolFromInt(toggles.get(16), pivot & 0x08);

        // Groups use the pan layout; the byte returned from offset 581 also carries Assign to
        // Groups in 0x80.
        pivot = readBlock(pivot, 17, true, buf);

        setBoolFromInt(toggles.get(22), pivot & 0x80);

        buf.skipRead(122);

        //AUX
        pivot = buf.readByte();
        setBoolFromInt(toggles.get(23), pivot & 0x04);
        setBoolFromInt(toggles.get(24), pivot & 0x08);

        // Aux has no pan bit, so readBlock fills 25..28, and Sends to Aux comes from 0x80 of the
        // byte returned from offset 709.
        pivot = readBlock(pivot, 25, false, buf);

        setBoolFromInt(toggles.get(29), pivot & 0x80);

        //no panorama in auxes

        buf.skipRead(122);

        //MAIN
        pivot = buf.readByte();
        setBoolFromInt(toggles.get(30), pivot & 0x04);
        setBoolFromInt(toggles.get(31), pivot & 0x08);

        // Main fills 32..35; the byte it returns is unused.
        readBlock(pivot, 32, false, buf);

        buf.skipRead(22);

        pivot = buf.readByte();
        // Offset 860 holds FX patch, fader and mute, well after the FX section byte at 512.
        setBoolFromInt(toggles.get(8), pivot & 0x10);
        setBoolFromInt(toggles.get(11), pivot & 0x08);
        setBoolFromInt(toggles.get(13), pivot & 0x80);

        pivot = buf.readByte();

        // Offset 861 holds Sends to FX.
        setBoolFromInt(toggles.get(14), pivot & 0x80);

        buf.skipRead(58);

        //MATRIX
        pivot = buf.readByte();
        setBoolFromInt(toggles.get(36), pivot & 0x04);
        setBoolFromInt(toggles.get(37), pivot & 0x08);

        pivot = readBlock(pivot, 38, false, buf);

        setBoolFromInt(toggles.get(42), pivot & 0x80);

        buf.skipRead(51);

        pivot = buf.readByte();
        // Offsets 977 and 978 carry the output socket patches; SLink, USB and IO Port share the
        // second byte.
        setBoolFromInt(toggles.get(51), pivot & 0x40);
        setBoolFromInt(toggles.get(53), pivot & 0x80);

        pivot = buf.readByte();
        setBoolFromInt(toggles.get(52), pivot & 0x01);

        setBoolFromInt(toggles.get(54), pivot & 0x02);

        setBoolFromInt(toggles.get(55), pivot & 0x04);

        buf.skipRead(65);

        pivot = buf.readByte();
        // Offset 1044 holds the mute group flags, and Mute Group Name uses the two bits 0x0C.
        setBoolFromInt(toggles.get(47), pivot & 0x0C);
        setBoolFromInt(toggles.get(48), pivot & 0x02);
        setBoolFromInt(toggles.get(49), pivot & 0x01);

        buf.skipRead(127);

        pivot = buf.readByte();
        // Offset 1172 holds the DCA flags, and DCA Name/Color uses the bits 0x18.
        setBoolFromInt(toggles.get(43), pivot & 0x18);
        setBoolFromInt(toggles.get(44), pivot & 0x04);
        setBoolFromInt(toggles.get(45), pivot & 0x02);
        setBoolFromInt(toggles.get(46), pivot & 0x01);

        buf.skipRead(127);

        pivot = buf.readByte();
        // Offsets 1300, 1332 and 1364 each hold one control flag; Soft Rotaries reads the three
        // bits 0x07.
        setBoolFromInt(toggles.get(56), pivot & 0x01);

        buf.skipRead(31);

        pivot = buf.readByte();
        setBoolFromInt(toggles.get(58), pivot & 0x07);

        buf.skipRead(31);

        pivot = buf.readByte();
        setBoolFromInt(toggles.get(60), pivot & 0x01);

        buf.skipRead(27);

        pivot = buf.readByte();

        // The final byte, at offset 1392, mixes Strip Assign, input AMM and Tie Line Only Preamps.
        setBoolFromInt(toggles.get(57), pivot & 0x01);
        setBoolFromInt(toggles.get(7), pivot & 0x04);
        setBoolFromInt(toggles.get(50), pivot & 0x10);
    }

    /**
     * Fills consecutive toggles starting at i, in the order processing, name/color, fader,
     * pan/balance (only when hasPan), then mute. It consumes five bytes: three skipped, then od
     * and amm. Example: i = 2 with pan fills 2..6, and i = 25 without pan fills 25..28. It returns
     * amm so the caller can read its 0x80 bit. The flags value is the sign-extended section byte,
     * but the masks pick only low bits, so (byte)0x80 & 0xC0 still yields 0x80.
     */
    private byte readBlock(int flags, int i, boolean hasPan, PacketBuffer buf)
    {

        setBoolFromInt(toggles.get(i++), flags & 0xC0); //processing
        setBoolFromInt(toggles.get(i++), flags & 0x03); //name/color


        //skip 3 bytes
        buf.skipRead(3);

        byte od = buf.readByte();
        byte amm = buf.readByte();
        setBoolFromInt(toggles.get(i++), (od & 0x08)); //fader
        if ( hasPan )
        {
            setBoolFromInt(toggles.get(i++), (amm & 0x02)); //pan/balance
        }
        setBoolFromInt(toggles.get(i), (od & 0x80)); //mute
        return amm;
    }

    /**
     * Receives combinedState changes; the first argument carries the new packed value.
     */
    @Override
    public void dataChanged(Object source, Object pivot)
    {
        onIndexChanged((Integer) source, pivot);
    }
}

/*
 * Decodes and presents a larger flag layout of 76 flags (indices 0..75), in which each channel
 * section splits processing into insert, EQ, dynamics and other. It reuses the parent's
 * combinedState packing, toggle listeners and route bindings unchanged, and replaces only the menu
 * layout and the record decoding. The record keeps the same section offsets as the parent's
 * decoder (0, 512, 576, 704, 832, 920, with trailing flag bytes up to 1392), but the bits inside
 * them map to different indices. Menu indices and decoder indices must agree, since both address
 * the same toggle list.
 */
package blob.settings6;

import blob.buffer.PacketBuffer;
import blob.menu4.LabeledToggle;
import blob.menu4.MenuItem;
import blob.mixer21.PatternDecoder;
import blob.mixer38.MixerDevice;

import static blob.mixer21.RecordDecoder.setBoolFromInt;

public final class ExtendedChannelSettings
        extends ChannelSettings
{

    public ExtendedChannelSettings(MixerDevice mixer)
    {
        // c = 75 yields 76 toggles, matching the highest index used below.
        super(mixer, mixer.processor, 75);
    }


    @Override
    public final MenuItem[] getMenuItems()
    {
        // The first six groups use consecutive indices 0..57; the DCA/Mute Groups, socket and
        // control menus continue from 58.
        MenuItem M1 = new MenuItem("Inputs")
                .addEntry(new LabeledToggle("Patch", toggles.get(0)))
                .addEntry(new LabeledToggle("Preamp", toggles.get(1)))
                .addEntry(new LabeledToggle("Insert", toggles.get(2)))
                .addEntry(new LabeledToggle("EQ", toggles.get(3)))
                .addEntry(new LabeledToggle("Dynamics", toggles.get(4)))
                .addEntry(new LabeledToggle("Other", toggles.get(5)))
                .addEntry(new LabeledToggle("Name/Color", toggles.get(6)))
                .addEntry(new LabeledToggle("Fader", toggles.get(7)))
                .addEntry(new LabeledToggle("Pan/Balance", toggles.get(8)))
                .addEntry(new LabeledToggle("Mute", toggles.get(9)))
                .addEntry(new LabeledToggle("AMM", toggles.get(10)));

        MenuItem M2 = new MenuItem("FX")
                .addEntry(new LabeledToggle("Patch", toggles.get(11)))
                .addEntry(new LabeledToggle("Parameters", toggles.get(12)))
                .addEntry(new LabeledToggle("Name/Color", toggles.get(13)))
                .addEntry(new LabeledToggle("Fader", toggles.get(14)))
                .addEntry(new LabeledToggle("Return Balance", toggles.get(15)))
                .addEntry(new LabeledToggle("Mute", toggles.get(16)))
                .addEntry(new LabeledToggle("Sends to FX", toggles.get(17)));

        MenuItem M3 = new MenuItem("Group")
                .addEntry(new LabeledToggle("Patch", toggles.get(18)))
                .addEntry(new LabeledToggle("Ext In Preamp", toggles.get(19)))
                .addEntry(new LabeledToggle("Insert", toggles.get(20)))
                .addEntry(new LabeledToggle("EQ", toggles.get(21)))
                .addEntry(new LabeledToggle("Dynamics", toggles.get(22)))
                .addEntry(new LabeledToggle("Other", toggles.get(23)))
                .addEntry(new LabeledToggle("Name/Color", toggles.get(24)))
                .addEntry(new LabeledToggle("Fader", toggles.get(25)))
                .addEntry(new LabeledToggle("Pan/Balance", toggles.get(26)))
                .addEntry(new LabeledToggle("Mute", toggles.get(27)))
                .addEntry(new LabeledToggle("Assign to Groups", toggles.get(28)));

        MenuItem M4 = new MenuItem("Mix")
                .addEntry(new LabeledToggle("Patch", toggles.get(29)))
                .addEntry(new LabeledToggle("Ext In Preamp", toggles.get(30)))
                .addEntry(new LabeledToggle("Insert", toggles.get(31)))
                .addEntry(new LabeledToggle("EQ", toggles.get(32)))
                .addEntry(new LabeledToggle("Dynamics", toggles.get(33)))
                .addEntry(new LabeledToggle("Other", toggles.get(34)))
                .addEntry(new LabeledToggle("Name/Color", toggles.get(35)))
                .addEntry(new LabeledToggle("Fader", toggles.get(36)))
                .addEntry(new LabeledToggle("Mute", toggles.get(37)))
                .addEntry(new LabeledToggle("Sends to Aux", toggles.get(38)));

        MenuItem M5 = new MenuItem("Main")
                .addEntry(new LabeledToggle("Patch", toggles.get(39)))
                .addEntry(new LabeledToggle("Ext In Preamp", toggles.get(40)))
                .addEntry(new LabeledToggle("Insert", toggles.get(41)))
                .addEntry(new LabeledToggle("EQ", toggles.get(42)))
                .addEntry(new LabeledToggle("Dynamics", toggles.get(43)))
                .addEntry(new LabeledToggle("Other", toggles.get(44)))
                .addEntry(new LabeledToggle("Name/Color", toggles.get(45)))
                .addEntry(new LabeledToggle("Fader", toggles.get(46)))
                .addEntry(new LabeledToggle("Mute", toggles.get(47)));

        MenuItem M6 = new MenuItem("Matrix")
                .addEntry(new LabeledToggle("Patch", toggles.get(48)))
                .addEntry(new LabeledToggle("Ext In Preamp", toggles.get(49)))
                .addEntry(new LabeledToggle("Insert", toggles.get(50)))
                .addEntry(new LabeledToggle("EQ", toggles.get(51)))
                .addEntry(new LabeledToggle("Dynamics", toggles.get(52)))
                .addEntry(new LabeledToggle("Other", toggles.get(53)))
                .addEntry(new LabeledToggle("Name/Color", toggles.get(54)))
                .addEntry(new LabeledToggle("Fader", toggles.get(55)))
                .addEntry(new LabeledToggle("Mute", toggles.get(56)))
                .addEntry(new LabeledToggle("Sends to matrix", toggles.get(57)));


        //yes the indices and the position does not line up
        MenuItem M7 = new MenuItem("DCA/Mute Groups")
                .addEntry(new LabeledToggle("DCA Name/Color", toggles.get(61)))
                .addEntry(new LabeledToggle("DCA Fader", toggles.get(62)))
                .addEntry(new LabeledToggle("DCA Mute", toggles.get(63)))
                .addEntry(new LabeledToggle("DCA Assign", toggles.get(64)))
                .addEntry(new LabeledToggle("Mute Group Name", toggles.get(58)))
                .addEntry(new LabeledToggle("Mute Group Mute", toggles.get(59)))
                .addEntry(new LabeledToggle("Mute Group Assign", toggles.get(60)));

        // Index 65 is filled from the last record byte, offset 1392.
        MenuItem M8 = new MenuItem("Input Sockets")
                .addEntry(new LabeledToggle("Tie Line Only Preamps", toggles.get(65)));

        MenuItem M9 = new MenuItem("Output Sockets")
                .addEntry(new LabeledToggle("Local Patch", toggles.get(66)))
                .addEntry(new LabeledToggle("SLink Patch", toggles.get(67)))
                .addEntry(new LabeledToggle("ME Patch", toggles.get(68)))
                .addEntry(new LabeledToggle("USB Patch", toggles.get(69)))
                .addEntry(new LabeledToggle("IO Port Patch", toggles.get(70)));


        MenuItem M10 = new MenuItem("Control")
                .addEntry(new LabeledToggle("Softkeys", toggles.get(71)))
                .addEntry(new LabeledToggle("Strip Assign", toggles.get(72)))
                .addEntry(new LabeledToggle("Soft Rotaries", toggles.get(73)))
                .addEntry(new LabeledToggle("Ganging", toggles.get(74)))
                .addEntry(new LabeledToggle("Foot Switches", toggles.get(75)));


        return new MenuItem[]{M1, M2, M3, M4, M5, M6, M7, M8, M9, M10};
    }

    /**
     * Reads the record strictly in order, counting one byte per readByte and n bytes per skipRead.
     * readSubBlock consumes five bytes, as the parent's block does, so every section lands at the
     * same offset and the last byte read is at 1392. Changing any read or skip moves every later
     * field.
     */
    @Override
    public final void applyMessage(PatternDecoder d)
    {
        //load state from raw data
        PacketBuffer buf = d.getReader();
        byte pivot;

        pivot = buf.readByte();
        // Byte 0 carries DCA Name/Color (0x10) and DCA Assign (0x20), in addition to input patch,
        // preamp and the sub-block's insert and name/color bits.
        setBoolFromInt(toggles.get(61), pivot & 0x10);
        setBoolFromInt(toggles.get(64), pivot & 0x20);

        setBoolFromInt(toggles.get(0), pivot & 0x04);
        setBoolFromInt(toggles.get(1), pivot & 0x08);

        // Inputs fill 2..9 with pan; the returned byte is unused.
        readSubBlock(pivot, 2, true, buf);

        pivot = buf.readByte();
        // Offset 6 carries Ganging.
        setBoolFromInt(toggles.get(74), pivot & 0x20);
        buf.skipRead(505);

        //FX CHANNEL
        pivot = buf.readByte();

        // At FX offset 512, parameters use both bits of 0xC0, while name/color uses only 0x01.
        setBoolFromInt(toggles.get(12), pivot & 0xC0);
        setBoolFromInt(toggles.get(13), pivot & 0x01);

        buf.skipRead(3);

        pivot = buf.readByte();
        // Offset 516 holds FX mute, and offset 517 holds fader and return balance.
        setBoolFromInt(toggles.get(16), pivot & 0x80);

        pivot = buf.readByte();
        setBoolFromInt(toggles.get(14), pivot & 0x01);
        setBoolFromInt(toggles.get(15), pivot & 0x02);

        buf.skipRead(58);

        //GROUPS
        pivot = buf.readByte();
        setBoolFromInt(toggles.get(18), pivot & 0x04);
        setBoolFromInt(toggles.get(19), pivot & 0x08);

        // Groups fill 20..27; Assign to Groups comes from 0x80 of the byte returned from offset
        // 581.
        pivot = readSubBlock(pivot, 20, true, buf);

        setBoolFromInt(toggles.get(28), pivot & 0x80);

        buf.skipRead(122);

        //MIX
        pivot = buf.readByte();
        setBoolFromInt(toggles.get(29), pivot & 0x04);
        setBoolFromInt(toggles.get(30), pivot & 0x08);

        // Mix has no pan, so it fills 31..37; Sends to Aux comes from the byte returned from
        // offset 709.
        pivot = readSubBlock(pivot, 31, false, buf);

        setBoolFromInt(toggles.get(38), pivot & 0x80);

        //no panorama mode in auxes

        buf.skipRead(122);

        //MAIN
        pivot = buf.readByte();
        setBoolFromInt(toggles.get(39), pivot & 0x04);
        setBoolFromInt(toggles.get(40), pivot & 0x08);

        // Main fills 41..47; the returned byte is unused.
        readSubBlock(pivot, 41, false, buf);

        buf.skipRead(22);

        pivot = buf.readByte();
        // Offsets 860 and 861 hold FX patch and Sends to FX.
        setBoolFromInt(toggles.get(11), pivot & 0x10);

        pivot = buf.readByte();
        setBoolFromInt(toggles.get(17), pivot & 0x80);

        buf.skipRead(58);

        //MATRIX
        pivot = buf.readByte();
        setBoolFromInt(toggles.get(48), pivot & 0x04);
        setBoolFromInt(toggles.get(49), pivot & 0x08);

        pivot = readSubBlock(pivot, 50, false, buf);

        setBoolFromInt(toggles.get(57), pivot & 0x80);

        buf.skipRead(51);

        pivot = buf.readByte();
        // Offsets 977 and 978 carry the output socket patches.
        setBoolFromInt(toggles.get(66), pivot & 0x40);
        setBoolFromInt(toggles.get(68), pivot & 0x80);

        pivot = buf.readByte();
        setBoolFromInt(toggles.get(67), pivot & 0x01);

        setBoolFromInt(toggles.get(69), pivot & 0x02);

        setBoolFromInt(toggles.get(70), pivot & 0x04);

        buf.skipRead(65);

        pivot = buf.readByte();

        // Offset 1044 gives DCA fader and mute; DCA name/color and assign were already taken from
        // byte 0.
        setBoolFromInt(toggles.get(62), pivot & 0x04);
        setBoolFromInt(toggles.get(63), pivot & 0x02);

        buf.skipRead(127);


        pivot = buf.readByte();
        // Offset 1172 gives the three mute group flags.
        setBoolFromInt(toggles.get(58), pivot & 0x08);
        setBoolFromInt(toggles.get(59), pivot & 0x04);
        setBoolFromInt(toggles.get(60), pivot & 0x02);

        buf.skipRead(127);

        pivot = buf.readByte();
        // Offsets 1300, 1332 and 1364 hold softkeys, soft rotaries (the three bits 0x07) and foot
        // switches.
        setBoolFromInt(toggles.get(71), pivot & 0x01);

        buf.skipRead(31);

        pivot = buf.readByte();
        setBoolFromInt(toggles.get(73), pivot & 0x07);

        buf.skipRead(31);

        pivot = buf.readByte();
        setBoolFromInt(toggles.get(75), pivot & 0x01);

        buf.skipRead(27);

        pivot = buf.readByte();

        // The last byte, at offset 1392, holds Strip Assign, input AMM and Tie Line Only Preamps.
        setBoolFromInt(toggles.get(72), pivot & 0x01);
        setBoolFromInt(toggles.get(10), pivot & 0x04);
        setBoolFromInt(toggles.get(65), pivot & 0x10);
    }

    /**
     * Fills eight toggles from i when phase is set and seven otherwise, in the order insert, EQ,
     * dynamics, other, name/color, fader, optional pan/balance, then mute. Example: i = 31 without
     * phase fills 31..37. It returns imux so the caller can read its 0x80 flag.
     */
    private byte readSubBlock(byte pivot, int i, boolean phase, PacketBuffer buf)
    {

        // Insert and name/color come from the section byte passed in, not from the buffer.
        setBoolFromInt(toggles.get(i++), pivot & 0x80); //insert

        byte od = buf.readByte();
        byte amm = buf.readByte();

        // The byte between amm and sf is read only to advance the position; removing it would
        // misalign sf and imux.
        buf.readByte();

        byte sf = buf.readByte();
        byte imux = buf.readByte();

        setBoolFromInt(toggles.get(i++), (od & 0x80)); //eq

        setBoolFromInt(toggles.get(i++), (amm & 0x80)); //dynamics
        setBoolFromInt(toggles.get(i++), (od & 0x40)); //other
        setBoolFromInt(toggles.get(i++), (pivot & 0x01)); //name/color
        setBoolFromInt(toggles.get(i++), (sf & 0x08)); //fader

        if ( phase )
        {
            setBoolFromInt(toggles.get(i++), (imux & 0x02)); //pan/balance
        }

        setBoolFromInt(toggles.get(i), (sf & 0x80)); //mute

        return imux;
    }

}

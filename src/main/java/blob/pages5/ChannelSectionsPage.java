/*
 * Decodes a mixer's channel-settings record into a list of boolean toggles and shows those toggles
 * as grouped menu entries. applyMessage walks the record strictly forwards, reading single flag
 * bytes and skipping fixed gaps, and sets each toggle from one or more masked bits. readStripBits
 * handles the insert, EQ, dynamics, name, fader and mute layout that is repeated for the input,
 * group, mix, main and matrix sections. getMenuItems builds menus over the same toggles, so a
 * toggle's index is the only link between the byte that sets it and the label that shows it.
 */
package blob.pages5;

import blob.mixer38.MixerDevice;
import blob.buffer.PacketBuffer;
import blob.menu4.LabeledToggle;
import blob.menu4.MenuItem;
import blob.mixer21.PatternDecoder;
import blob.mixer21.RecordDecoder;
import blob.settings6.ChannelSettings;

public final class ChannelSectionsPage extends ChannelSettings
{
    /**
     * The parent receives the device, the device's processor and 86; the toggles list that both
     * methods below read comes from that parent.
     */
    public ChannelSectionsPage(MixerDevice mixer) { super(mixer, mixer.processor, 86); }
    
    /**
     * Every read moves the reader forward, and each skipRead count assumes the exact number of
     * bytes consumed before it, so adding or removing a read shifts every later field. The offsets
     * given below are relative to the reader position on entry.
     */
    @Override public void applyMessage(PatternDecoder msg)
    {
        var buf = msg.getReader();
        // Offset 0 holds DCA and input-section bits; readStripBits then consumes offsets 1 to 5.
        var x = buf.readByte();
        // Each call passes the masked int, which is either zero or the bit's own value (16 here),
        // to setBoolFromInt.
        RecordDecoder.setBoolFromInt(toggles.get( 69), x & 0b00010000); // DCA name/color
        RecordDecoder.setBoolFromInt(toggles.get( 72), x & 0b00100000); // DCA assign
        RecordDecoder.setBoolFromInt(toggles.get( 0), x & 0b00000100); // patch
        RecordDecoder.setBoolFromInt(toggles.get( 1), x & 0b00001000); // preamp
        // The returned byte is dropped here. With insert set to true, the eight keys 2 to 9 are
        // written: insert, EQ, dynamics, other, name/color, fader, pan/balance and mute, matching
        // the Inputs menu.
        readStripBits(x, 2, true, buf);
        x = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get( 82), x & 0b00100000); // gang
        RecordDecoder.setBoolFromInt(toggles.get( 85), x & 0b01000000); // stereo input
        // The reader stands at 7, so skipping 441 lands on 448, the UFX flag byte; the UFX, FX and
        // group blocks then start 64 bytes apart, at 448, 512 and 576.
        buf.skipRead(441);
        x = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get( 20), x & 0b00000001); // UFX name&color
        RecordDecoder.setBoolFromInt(toggles.get( 19), x & 0b10000000); // UFX parameters
        buf.skipRead(3);
        x = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get( 23), x & 0b10000000); // UFX mute
        x = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get( 21), x & 0b00000100); // UFX fader
        RecordDecoder.setBoolFromInt(toggles.get( 22), x & 0b00000010); // UFX return bal
        buf.skipRead(58);
        x = buf.readByte();
        // Two bits are masked, so the parameters toggle gets a nonzero value when either bit 7 or
        // bit 6 is set.
        RecordDecoder.setBoolFromInt(toggles.get( 12), x & 0b11000000); // FX parameters
        RecordDecoder.setBoolFromInt(toggles.get( 13), x & 0b00000001); // FX name&color
        buf.skipRead(3);
        x = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get( 16), x & 0b10000000); // FX mute
        x = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get( 14), x & 0b00000001); // FX fader
        RecordDecoder.setBoolFromInt(toggles.get( 15), x & 0b00000010); // FX return bal
        buf.skipRead(58);
        x = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get( 26), x & 0b00000100); // group patch
        RecordDecoder.setBoolFromInt(toggles.get( 27), x & 0b00001000); // ext in
        // Group block at 576: the strip bytes are 577 to 581, and the returned fifth byte (581)
        // supplies the assign-to-groups bit.
        x = readStripBits(x, 28, true, buf);
        RecordDecoder.setBoolFromInt(toggles.get( 36), x & 0b10000000); // assign to groups
        // Each strip-type block spans 128 bytes (1 flag byte, 5 strip bytes, then 61+61 skipped),
        // so the mix block starts at 704 and the main block at 832.
        buf.skipRead(61+61);
        x = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get( 37), x & 0b00000100); // mix patch
        RecordDecoder.setBoolFromInt(toggles.get( 38), x & 0b00001000); // ext in
        // With insert set to false the pan/balance toggle is left out, so only keys 39 to 45 are
        // written and key 46 remains for the sends bit below.
        x = readStripBits(x, 39, false, buf);
        RecordDecoder.setBoolFromInt(toggles.get( 46), x & 0b10000000); // sends to aux
        buf.skipRead(61+61);
        x = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get( 47), x & 0b00000100); // main patch
        RecordDecoder.setBoolFromInt(toggles.get( 48), x & 0b00001000); // ext in
        x = readStripBits(x, 49, false, buf);
        // The main strip bytes end at 837, so skipping 22 lands on 860 for the FX patch byte; the
        // UFX patch byte then falls at 892 and the matrix block at 920.
        buf.skipRead(11+11);
        x = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get( 11), x & 0b00010000); // FX patch
        x = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get( 17), x & 0b10000000); // FX sends
        buf.skipRead(15+15);
        x = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get( 18), x & 0b00010000); // UFX patch
        x = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get( 24), x & 0b10000000); // UFX sends
        buf.skipRead(13+13);
        x = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get( 56), x & 0b00000100); // matrix patch
        RecordDecoder.setBoolFromInt(toggles.get( 57), x & 0b00001000); // ext in
        // Matrix uses the same seven-key layout, 58 to 64, and bit 7 of the returned byte becomes
        // the send-to-matrix toggle 65.
        x = readStripBits(x, 58, false, buf);
        RecordDecoder.setBoolFromInt(toggles.get( 65), x & 0b10000000); // send to mtx
        // After the matrix strip bytes end at 925, this skip of 51 reaches the output socket bytes
        // at 977 and 978.
        buf.skipRead(67-16);
        x = buf.readByte(); // socket patch
        RecordDecoder.setBoolFromInt(toggles.get( 74), x & 0b01000000); // local
        RecordDecoder.setBoolFromInt(toggles.get( 76), x & 0b10000000); // ME out
        x = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get( 75), x & 0b00000001); // slink out
        RecordDecoder.setBoolFromInt(toggles.get( 77), x & 0b00000010); // USB out
        RecordDecoder.setBoolFromInt(toggles.get( 78), x & 0b00000100); // IO port
        // The 65 skipped bytes reach 1044, the DCA flag byte. Each of the two 127-byte skips that
        // follow moves exactly one 128-byte step, to 1172 and then 1300.
        buf.skipRead(3+38+24);
        x = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get( 70), x & 0b00000100); // DCA fader
        RecordDecoder.setBoolFromInt(toggles.get( 71), x & 0b00000010); // DCA mute
        buf.skipRead(127);
        x = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get( 66), x & 0b00001000); // mute group name
        RecordDecoder.setBoolFromInt(toggles.get( 67), x & 0b00000100); // mute group mute
        RecordDecoder.setBoolFromInt(toggles.get( 68), x & 0b00000010); // mute assign
        buf.skipRead(127);
        x = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get( 79), x & 0b00000001); // soft keys
        buf.skipRead(31);
        x = buf.readByte();
        // Three low bits are masked together, so any one of them being set gives a nonzero value
        // for the rotaries toggle.
        RecordDecoder.setBoolFromInt(toggles.get( 81), x & 0b00000111); // rotaries
        buf.skipRead(31);
        x = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get( 83), x & 0b00000001); // foot switch
        // Skipping 19+8 lands on 1392, the last byte read. This one byte feeds toggles that appear
        // in several different menus.
        buf.skipRead(19+8);
        x = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get( 80), x & 0b00000001); // strip assign
        RecordDecoder.setBoolFromInt(toggles.get( 25), x & 0b00000010); // global key/tempo
        RecordDecoder.setBoolFromInt(toggles.get( 10), x & 0b00000100); // AMM
        RecordDecoder.setBoolFromInt(toggles.get( 73), x & 0b00010000); // tie line only preamp
        RecordDecoder.setBoolFromInt(toggles.get( 86), x & 0b01000000); // mix stereo
    }
    /**
     * Sets a strip's toggles starting at key: bit 7 of the already-read byte x is insert and bit 0
     * of x is name/color, then five more bytes are read. Keys rise by one per toggle. The flag
     * named insert only decides whether a pan/balance toggle (bit 1 of v) is written before mute,
     * so the run is eight keys long when insert is true and seven when it is false. Returns v, the
     * fifth byte, for callers that take one more bit from it.
     */
    private byte readStripBits(byte x, int key, boolean insert, PacketBuffer buf)
    {
        RecordDecoder.setBoolFromInt(toggles.get(key++), x & 0b10000000); // insert
        byte y = buf.readByte();
        byte z = buf.readByte();
        // The third byte is read only to keep the following reads aligned.
        buf.readByte();
        byte w = buf.readByte();
        byte v = buf.readByte();
        RecordDecoder.setBoolFromInt(toggles.get(key++), y & 0b10000000); // eq
        RecordDecoder.setBoolFromInt(toggles.get(key++), z & 0b10000000); // dynamics
        RecordDecoder.setBoolFromInt(toggles.get(key++), y & 0b01000000); // other
        RecordDecoder.setBoolFromInt(toggles.get(key++), x & 0b00000001); // name/color
        RecordDecoder.setBoolFromInt(toggles.get(key++), w & 0b00001000); // fader
        if(insert) RecordDecoder.setBoolFromInt(toggles.get(key++), v & 0b00000010); // pan/balance
        // There is no increment here, so key ends on mute, and each caller addresses its next
        // section toggle by a literal index.
        RecordDecoder.setBoolFromInt(toggles.get(key), w & 0b10000000); // mute
        return v;
    }
    /**
     * Builds new menu items on every call; each LabeledToggle wraps, by index, the same toggle
     * that applyMessage sets. The grouping does not follow index order: FX also lists 25, the DCA
     * entries come before mute-group indices 66 to 68, and 85 and 86 sit under Mixer Config.
     */
    @Override public MenuItem[] getMenuItems()
    {
        return new MenuItem[] {
            new MenuItem("Inputs")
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
                .addEntry(new LabeledToggle("AMM", toggles.get(10))),
            new MenuItem("FX")
                .addEntry(new LabeledToggle("Patch", toggles.get(11)))
                .addEntry(new LabeledToggle("Parameters", toggles.get(12)))
                .addEntry(new LabeledToggle("Name/Color", toggles.get(13)))
                .addEntry(new LabeledToggle("Fader", toggles.get(14)))
                .addEntry(new LabeledToggle("Return Balance", toggles.get(15)))
                .addEntry(new LabeledToggle("Mute", toggles.get(16)))
                .addEntry(new LabeledToggle("Sends to FX", toggles.get(17)))
                .addEntry(new LabeledToggle("Global  Key/Tempo", toggles.get(25))),
            new MenuItem("UFX")
                .addEntry(new LabeledToggle("Patch", toggles.get(18)))
                .addEntry(new LabeledToggle("Parameters", toggles.get(19)))
                .addEntry(new LabeledToggle("Name/Color", toggles.get(20)))
                .addEntry(new LabeledToggle("Fader", toggles.get(21)))
                .addEntry(new LabeledToggle("Return Balance", toggles.get(22)))
                .addEntry(new LabeledToggle("Mute", toggles.get(23)))
                .addEntry(new LabeledToggle("Sends to FX", toggles.get(24))),
            new MenuItem("Group")
                .addEntry(new LabeledToggle("Patch", toggles.get(26)))
                .addEntry(new LabeledToggle("Ext In Preamp", toggles.get(27)))
                .addEntry(new LabeledToggle("Insert", toggles.get(28)))
                .addEntry(new LabeledToggle("EQ", toggles.get(29)))
                .addEntry(new LabeledToggle("Dynamics", toggles.get(30)))
                .addEntry(new LabeledToggle("Other", toggles.get(31)))
                .addEntry(new LabeledToggle("Name/Color", toggles.get(32)))
                .addEntry(new LabeledToggle("Fader", toggles.get(33)))
                .addEntry(new LabeledToggle("Pan/Balance", toggles.get(34)))
                .addEntry(new LabeledToggle("Mute", toggles.get(35)))
                .addEntry(new LabeledToggle("Assign to Groups", toggles.get(36))),
            new MenuItem("Mix")
                .addEntry(new LabeledToggle("Patch", toggles.get(37)))
                .addEntry(new LabeledToggle("Ext In Preamp", toggles.get(38)))
                .addEntry(new LabeledToggle("Insert", toggles.get(39)))
                .addEntry(new LabeledToggle("EQ", toggles.get(40)))
                .addEntry(new LabeledToggle("Dynamics", toggles.get(41)))
                .addEntry(new LabeledToggle("Other", toggles.get(42)))
                .addEntry(new LabeledToggle("Name/Color", toggles.get(43)))
                .addEntry(new LabeledToggle("Fader", toggles.get(44)))
                .addEntry(new LabeledToggle("Mute", toggles.get(45)))
                .addEntry(new LabeledToggle("Sends to Aux", toggles.get(46))),
            new MenuItem("Main")
                .addEntry(new LabeledToggle("Patch", toggles.get(47)))
                .addEntry(new LabeledToggle("Ext In Preamp", toggles.get(48)))
                .addEntry(new LabeledToggle("Insert", toggles.get(49)))
                .addEntry(new LabeledToggle("EQ", toggles.get(50)))
                .addEntry(new LabeledToggle("Dynamics", toggles.get(51)))
                .addEntry(new LabeledToggle("Other", toggles.get(52)))
                .addEntry(new LabeledToggle("Name/Color", toggles.get(53)))
                .addEntry(new LabeledToggle("Fader", toggles.get(54)))
                .addEntry(new LabeledToggle("Mute", toggles.get(55))),
            new MenuItem("Matrix")
                .addEntry(new LabeledToggle("Patch", toggles.get(56)))
                .addEntry(new LabeledToggle("Ext In Preamp", toggles.get(57)))
                .addEntry(new LabeledToggle("Insert", toggles.get(58)))
                .addEntry(new LabeledToggle("EQ", toggles.get(59)))
                .addEntry(new LabeledToggle("Dynamics", toggles.get(60)))
                .addEntry(new LabeledToggle("Other", toggles.get(61)))
                .addEntry(new LabeledToggle("Name/Color", toggles.get(62)))
                .addEntry(new LabeledToggle("Fader", toggles.get(63)))
                .addEntry(new LabeledToggle("Mute", toggles.get(64)))
                .addEntry(new LabeledToggle("Sends to matrix", toggles.get(65))),
            new MenuItem("DCA/Mute Groups")
                .addEntry(new LabeledToggle("DCA Name/Color", toggles.get(69)))
                .addEntry(new LabeledToggle("DCA Fader", toggles.get(70)))
                .addEntry(new LabeledToggle("DCA Mute", toggles.get(71)))
                .addEntry(new LabeledToggle("DCA Assign", toggles.get(72)))
                .addEntry(new LabeledToggle("Mute Group Name", toggles.get(66)))
                .addEntry(new LabeledToggle("Mute Group Mute", toggles.get(67)))
                .addEntry(new LabeledToggle("Mute Group Assign", toggles.get(68))),
            new MenuItem("Input Sockets")
                .addEntry(new LabeledToggle("Tie Line Only Preamps", toggles.get(73))),
            new MenuItem("Output Sockets")
                .addEntry(new LabeledToggle("Local Patch", toggles.get(74)))
                .addEntry(new LabeledToggle("SLink Patch", toggles.get(75)))
                .addEntry(new LabeledToggle("ME Patch", toggles.get(76)))
                .addEntry(new LabeledToggle("USB Patch", toggles.get(77)))
                .addEntry(new LabeledToggle("IO Port Patch", toggles.get(78))),
            new MenuItem("Mixer Config")
                .addEntry(new LabeledToggle("Input Stereo", toggles.get(85)))
                .addEntry(new LabeledToggle("Mix Stereo", toggles.get(86))),
            new MenuItem("Control")
                .addEntry(new LabeledToggle("Softkeys", toggles.get(79)))
                .addEntry(new LabeledToggle("Strip Assign", toggles.get(80)))
                .addEntry(new LabeledToggle("Soft Rotaries", toggles.get(81)))
                .addEntry(new LabeledToggle("Ganging", toggles.get(82)))
                .addEntry(new LabeledToggle("Foot Switches", toggles.get(83)))
        };
    }
}

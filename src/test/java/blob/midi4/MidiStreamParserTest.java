package blob.midi4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.midi.MidiReceiver;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Incoming MIDI as midi2.MidiInputPort hands it on, as bytes or as 32-bit packet words: channel messages, clock ticks and sysex, whole or split, reach the receiver. */
class MidiStreamParserTest {

    private final List<String> got = new ArrayList<>();
    private final MidiReceiver receiver = (MidiReceiver) Proxy.newProxyInstance(MidiReceiver.class.getClassLoader(),
            new Class<?>[] {MidiReceiver.class}, (p, m, args) -> got.add(m.getName()
                    + (args[0] instanceof MidiBuffer ? HexFormat.of().formatHex(((MidiBuffer) args[0]).toByteArray()) : Arrays.toString(args))));
    private final MidiStreamParser parser = new MidiStreamParser(receiver, () -> got.add("tick")); // as device8.DeviceConnection gives its ticker

    @Test
    void byteStreamGivesChannelMessagesAndSysexAcrossReads() {
        feed("923c64" + "923c00" + "c105" + "b30740" + "e40040" + "f07e01");
        feed("0203f7" + "853c10");

        assertEquals(List.of("onNoteOn[2, 60, 100]", "onNoteOff[2, 60, 0]", "onProgramChange[1, 5]", "onControlChange[3, 7, 64]",
                "onPitchBend[4, 8192]", "onSysexf07e010203f7", "onNoteOff[5, 60, 16]"), got);
    }

    @Test
    void byteStreamGivesChannelPressureAndClockWithoutSwallowingTheNextMessage() {
        feed("d12a" + "f8" + "923c64" + "f20010" + "853c10");

        assertEquals(List.of("onChannelPressure[1, 42]", "tick", "onNoteOn[2, 60, 100]", "onNoteOff[5, 60, 16]"), got);
    }

    @Test
    void packetWordsGiveChannelMessagesClockAndSysexInStages() {
        int[] words = {
                0x10F80000,                                  // timing clock
                MidiPacker.packShortMessage(0x93, 64, 90), 0x20D12A00, 0x20E50140,
                0x30027E7F, 0,                               // sysex packets are two words: a whole one of two bytes
                0x30147E01, 0x02030000,                      // start: 4 bytes
                0x30210400, 0,                               // middle: 1 byte
                0x30320506, 0,                               // end: 2 bytes
                0x80000000,                                  // a type the parser does not read
        };
        parser.parseWords(words, words.length);

        assertEquals(List.of("tick", "onNoteOn[3, 64, 90]", "onChannelPressure[1, 42]", "onPitchBend[5, 8193]",
                "onSysexf07e7ff7", "onSysexf07e010203040506f7"), got);
    }

    private void feed(String hex) {
        byte[] bytes = HexFormat.of().parseHex(hex);
        parser.feed(bytes, bytes.length);
    }
}

/*
 * Turns incoming MIDI into MidiReceiver callbacks from two sources: arrays of 32-bit packet words
 * through parseWords, and raw byte streams through feed. Both paths share one sysex buffer, which
 * is wrapped in F0 and F7, handed to the sink and then reset, so a receiver must use its contents
 * during the callback. Every control change reaches the RpnHandler before the sink, and each
 * timing clock message calls the Ticker rather than the sink.
 */
package blob.midi4;

import blob.data.ByteBuffer2;
import blob.crash.CrashHandler;
import blob.util.IntCursor;
import blob.midi.MidiReceiver;

public final class MidiStreamParser {
    private final MidiReceiver sink;
    /**
     * Starts small and grows through MidiBuffer's overrides as sysex bytes arrive.
     */
    private final MidiBuffer sysexBuffer = new MidiBuffer(10);
    /**
     * Only wraps the array the caller passes to feed, so it needs no capacity of its own.
     */
    private final ByteBuffer2 buffer = new ByteBuffer2(0);
    private final IntCursor reader = new IntCursor();
    private final RpnHandler channelState;
    /**
     * Used only by the byte path. It survives between feed calls, so a sysex message split over
     * several arrays keeps accumulating.
     */
    private boolean inSysex = false;
    private final Ticker listener;

    public MidiStreamParser(MidiReceiver midiReceiver, Ticker ticker) {
        this.sink = midiReceiver;
        this.listener = ticker;
        this.channelState = new RpnHandler(midiReceiver);
    }

    // Message type 1 is system, 2 channel voice, 3 sysex split over one or more packets.
    public final void parseWords(int[] words, int count) {
        this.reader.reset(words, count);
        while (this.reader.hasNext()) {
            int word = this.reader.next();
            // -268435456 is 0xF0000000, selecting the top nibble; types 8 and above come out
            // negative and match no branch. For example, 0x20903C64 is type 2 with status 0x90,
            // giving onNoteOn(0, 60, 100).
            int messageType = (word & -268435456) >> 28;
            int status = (word >> 16) & 255;
            int data1 = (word >> 8) & 255;
            int data2 = word & 255;
            int opcode = status >> 4;
            if (messageType == 1) {
                if (status == 248) {
                    this.listener.tick();
                }
            } else if (messageType == 2) {
                int channel = status & 15;
                if (opcode == 8) {
                    this.sink.onNoteOff(channel, data1, data2);
                } else if (opcode == 9) {
                    // Velocity 0 is passed on here as a note-on, unlike in the byte path.
                    this.sink.onNoteOn(channel, data1, data2);
                } else if (opcode == 10) {
                    this.sink.onPolyPressure(channel, data1, data2);
                } else if (opcode == 11) {
                    this.channelState.handleControlChange((byte) channel, (byte) data1, (byte) data2);
                    this.sink.onControlChange(channel, data1, data2);
                } else if (opcode == 12) {
                    this.sink.onProgramChange(channel, data1);
                } else if (opcode == 13) {
                    this.sink.onChannelPressure(channel, data1);
                } else if (opcode == 14) {
                    // Data1 holds the low seven bits: data1 0 with data2 64 gives 8192, the center
                    // value.
                    this.sink.onPitchBend(channel, data1 | (data2 << 7));
                }
            } else if (messageType == 3) {
                int byteCount = status & 15;
                // Stepping back lets readBytes start in the header word, whose low two bytes carry
                // the first payload bytes.
                this.reader.skip(-1);
                byte[] payload = MidiPacker.readBytes(this.reader, byteCount);
                // With fewer than three bytes, readBytes stops inside the header word, so the
                // unused second word is skipped here. With three or more, readBytes has already
                // read that word, so each packet takes exactly two words.
                if (byteCount < 3) {
                    this.reader.skip(1);
                }
                // Opcode 0 is a whole message, 1 starts one, 2 continues it and 3 ends it. The
                // values -16 and -9 are the F0 and F7 framing bytes, and resetting the write
                // position on opcodes 0 and 1 drops any unfinished message.
                if (opcode == 0) {
                    this.sysexBuffer.setWritePos(0);
                    this.sysexBuffer.writeByte((byte) -16);
                    this.sysexBuffer.writeBytes(payload);
                    this.sysexBuffer.writeByte((byte) -9);
                    this.sink.onSysex(this.sysexBuffer);
                    this.sysexBuffer.reset();
                } else if (opcode == 1) {
                    this.sysexBuffer.setWritePos(0);
                    this.sysexBuffer.writeByte((byte) -16);
                    this.sysexBuffer.writeBytes(payload);
                } else if (opcode == 2) {
                    this.sysexBuffer.writeBytes(payload);
                } else if (opcode == 3) {
                    this.sysexBuffer.writeBytes(payload);
                    this.sysexBuffer.writeByte((byte) -9);
                    this.sink.onSysex(this.sysexBuffer);
                    this.sysexBuffer.reset();
                }
            }
        }
    }

    public final void feed(byte[] data, int length) {
        this.buffer.setData(data);
        // Only the first length bytes of data are parsed.
        parseBytes(length);
    }

    private void parseBytes(int length) {
        try {
            while (this.buffer.getReadPos() < length) {
                byte readByte = this.buffer.readByte();
                // F0 opens a sysex message and F7 closes and delivers it; every byte in between is
                // collected as is.
                if (readByte == -16) {
                    this.sysexBuffer.writeByte(readByte);
                    this.inSysex = true;
                } else if (readByte == -9) {
                    this.sysexBuffer.writeByte(readByte);
                    this.sink.onSysex(this.sysexBuffer);
                    this.sysexBuffer.reset();
                    this.inSysex = false;
                } else if (this.inSysex) {
                    this.sysexBuffer.writeByte(readByte);
                } else {
                    int opcode = (readByte & 240) >> 4;
                    // Program change and channel pressure have one data byte; every other channel
                    // message here reads two. Real-time bytes and tune request carry none, quarter
                    // frame and song select one, song position two.
                    if (opcode == 12) {
                        int program = this.buffer.readByte() & 255;
                        this.sink.onProgramChange(readByte & 15, program);
                    } else if (opcode == 13) {
                        int pressure = this.buffer.readByte() & 255;
                        this.sink.onChannelPressure(readByte & 15, pressure);
                    } else if (opcode == 15) {
                        this.buffer.skipRead(readByte == -15 || readByte == -13 ? 1 : readByte == -14 ? 2 : 0);
                        // -8 is F8, the timing clock.
                        if (readByte == -8) {
                            this.listener.tick();
                        }
                    } else {
                        // Each message must begin with its own status byte, because the two data
                        // bytes are read directly after it.
                        int channel = readByte & 15;
                        int data1 = this.buffer.readByte() & 255;
                        int data2 = this.buffer.readByte() & 255;
                        switch (opcode) {
                            case 8:
                                this.sink.onNoteOff(channel, data1, data2);
                                break;
                            case 9:
                                // A note-on with velocity 0 is reported as a note-off, as MIDI
                                // treats it.
                                if (data2 == 0) {
                                    this.sink.onNoteOff(channel, data1, data2);
                                    break;
                                } else {
                                    this.sink.onNoteOn(channel, data1, data2);
                                    break;
                                }
                            case 10:
                                this.sink.onPolyPressure(channel, data1, data2);
                                break;
                            case 11:
                                this.channelState.handleControlChange(channel, data1, data2);
                                this.sink.onControlChange(channel, data1, data2);
                                break;
                            case 14:
                                this.sink.onPitchBend(channel, data1 | (data2 << 7));
                                break;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any Throwable is printed and passed to CrashHandler, ending parsing for this call.
            throwable.printStackTrace();
            CrashHandler.handleThrowable(throwable);
        }
    }
}

package blob.midi;

import blob.midi4.MidiBuffer;

/**
 * Receives the events parsed from a MIDI input stream.
 */
public interface MidiReceiver {
    void onNoteOff(int channel, int note, int velocity);

    void onNoteOn(int channel, int note, int velocity);

    void onPolyPressure(int channel, int note, int pressure);

    void onControlChange(int channel, int control, int value);

    void onProgramChange(int channel, int program);

    void onChannelPressure(int channel, int pressure);

    /** value: 14 bits, 8192 in the centre. */
    void onPitchBend(int channel, int value);

    /** A whole system exclusive message, from 0xf0 to 0xf7. */
    void onSysex(MidiBuffer message);

    void onRpn(int channel, int parameter, int value);

    void onNrpn(int channel, int parameter, int value);

    /** The tempo of the incoming MIDI clock, in beats per minute. */
    void onTempo(int bpm);
}

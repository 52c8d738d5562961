/*
 * Carries three 16-bit fields and a byte payload after the CommonPacket header, and reads and
 * writes them in the same order. size() counts six field bytes plus the payload, which matches
 * writeTo.
 */
package blob.arr;

import blob.midi4.MidiBuffer;

public final class ExtendedRecord extends CommonPacket {
  public int first, second, third; 
  public byte[] payload = new byte[0];

  public ExtendedRecord(PacketHeader header) {
    super(header);
    flag = 1;
  }

  public ExtendedRecord(PacketHeader header, CommonPacket packet) {
    super(header);
    copyFrom(packet);
  }

  @Override
  public final void readFrom(MidiBuffer buffer) {
    super.readFrom(buffer);
    // When fewer than six bytes are left, the fields and payload keep their previous values.
    if (buffer.readable() < 6) return;
    first = buffer.readShort();
    second = buffer.readShort();
    third = buffer.readShort();

    // the last remaining byte is not part of the payload
    int count = Math.max(0, buffer.readable() - 1);
    // For example, 8 readable bytes give a 7-byte payload, and 0 readable bytes are clamped to an
    // empty one.
    payload = buffer.readBytes(count);
  }

  @Override
  protected final void writeTo(MidiBuffer buffer) {
    super.writeTo(buffer);
    buffer.writeShort(first);
    buffer.writeShort(second);
    buffer.writeShort(third);
    buffer.writeBytes(payload);
  }

  @Override
  protected final int size() {
    // 3 fields - 2 bytes each
    return super.size() + 2 + 2 + 2 + payload.length;
  }

  public final int getDecodedValue() {
    // the encoded value needs at least 5 payload bytes
    if (payload.length < 5) return -1;

    return MidiBuffer.decodeInt28(payload);
  }
}

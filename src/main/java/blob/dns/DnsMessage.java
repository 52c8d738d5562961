/*
 * Reads and writes DNS wire-format messages. parse walks a byte array through the 12-byte header,
 * then the question, answer, authority and additional sections in that order, and every owner name
 * is read through the shared readLabels/readLabel pair, which follows compression pointers.
 * toBytes works the other way: it first sums getLength of every question and record to size the
 * buffer, then writes the header and each section. Record payloads sit behind RecordData, whose
 * size() must match what write() emits, because both the record length field and the buffer size
 * come from it.
 */
package blob.dns;

import blob.data.ByteBuffer2;
import blob.data.ByteBuffer2.BigEndian;
import blob.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A DNS message: header, questions, answers and additional records.
 */
public final class DnsMessage {

  /**
   * Payload of a type 1 (A) record: four raw address bytes read from the buffer.
   */
  public static final class Ipv4Data implements RecordData {

    public byte[] bytes;

    @Override
    public final int size() {
      return 4;
    }

    public final void read(ByteBuffer2 buffer) {
      bytes = buffer.readBytes(4);
    }

    @Override
    public final void write(ByteBuffer2 buffer) {
      buffer.writeBytes(bytes);
    }

  }

  /**
   * Name payload written as length-prefixed labels with no terminating zero byte;
   * RootLabelSequence appends that byte.
   */
  public static class LabelSequence implements RecordData {

    public List<String> labels = new ArrayList<>();

    @Override
    public final int size() {
      return computeSize();
    }

    /**
     * Each label costs one length byte plus its UTF-8 bytes, so the labels "www" and "example"
     * give 4 + 8 = 12.
     */
    protected int computeSize() {
      int len = 0;
      for (String label : labels) {
        len++;
        len += encodeLabel(label).length;
      }
      return len;
    }

    @Override
    public void write(ByteBuffer2 buffer) {
      for (String label : labels) {
        byte[] symbols = encodeLabel(label);
        // The length is cast to a single byte, so each label takes exactly one length byte.
        buffer.writeByte((byte) symbols.length);
        buffer.writeBytes(symbols);
      }
    }

    /**
     * Reads a name from the current position and follows compression pointers; reading stops at
     * the messageStart bound.
     */
    public final void readLabels(ByteBuffer2 buffer, int messageStart) {
      labels = DnsMessage.readLabels(buffer, messageStart, 0);
    }

    private static byte[] encodeLabel(String label) {
      byte[] symbols;
      try {
        symbols = label.getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
        return null;
      }
      return symbols;
    }

  }

  /**
   * Terminated form of LabelSequence, used for type 12 payloads; its size counts the extra zero
   * byte so that size and write agree.
   */
  public static final class RootLabelSequence extends LabelSequence {

    @Override
    public final void write(ByteBuffer2 buffer) {
      super.write(buffer);
      buffer.writeByte((byte) 0);
    }

    @Override
    protected final int computeSize() {
      return super.computeSize() + 1;
    }

  }

  public static final class Question {

    public String name;
    public int type;
    public int dnsClass = 1;

    public Question() {}

    public Question(String name) {
      this.name = name;
    }

    /**
     * Joins the labels with dots, so a name reached through a compression pointer comes out as the
     * same dotted string as an inline one.
     */
    public final void read(ByteBuffer2 buffer, int messageStart) {
      List<String> labels = readLabels(buffer, messageStart, 0);
      name = StringUtils.join(".", labels);

      type = BigEndian.readUInt16(buffer);
      dnsClass = BigEndian.readUInt16(buffer);
    }

    /**
     * Splits the name at dots and writes each part as a length byte plus its UTF-8 bytes, then the
     * zero terminator, type and class; it returns the buffer's whole data, not just this question.
     */
    public final byte[] write(ByteBuffer2 buffer) {
      List<String> labels = splitName(name);
      for (String l : labels) {
        buffer.writeByte((byte) LabelSequence.encodeLabel(l).length);
        try {
          buffer.writeBytes(l.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }
      buffer.writeByte((byte) 0);

      BigEndian.writeInt16(buffer, type);
      BigEndian.writeInt16(buffer, dnsClass);

      return buffer.getData();
    }

    public final int getLength() {
      // The dots stand in for the inner length bytes: "a.bc" is 4 bytes of text plus 1 for the
      // first length byte plus 1 for the terminator, giving 6, the same as 1+1+1+2+1 encoded label
      // by label; type and class then add 2 each.
      int result = LabelSequence.encodeLabel(name).length + 1;
      result += 1;
      result += 2;
      result += 2;
      return result;
    }

  }

  public static interface RecordData {

    int size();

    void write(ByteBuffer2 buffer);

  }

  /**
   * One resource record. write and getLength must agree, because toBytes sizes its buffer from
   * getLength.
   */
  public static final class ResourceRecord {

    public List<String> labels = new ArrayList<>();
    public int type;
    public int dnsClass = 1;
    public int ttl;
    /**
     * Holds the 16-bit data length read from the wire, which read uses to bound or skip the
     * payload.
     */
    public int offset;

    public RecordData data;

    public final void write(ByteBuffer2 buffer) {
      LabelSequence labelSequence = new LabelSequence();
      labelSequence.labels = labels;
      labelSequence.write(buffer);

      // Terminates the owner name, since LabelSequence writes no zero byte of its own.
      buffer.writeByte((byte) 0);

      BigEndian.writeInt16(buffer, type);
      BigEndian.writeInt16(buffer, dnsClass);

      BigEndian.writeInt32(buffer, ttl);
      // The data length comes from the payload's size(), which must equal the bytes data.write
      // emits for the following records to line up.
      BigEndian.writeInt16(buffer, data.size());
      data.write(buffer);
    }

    public final void read(ByteBuffer2 buffer, int messageStart) {
      labels = readLabels(buffer, messageStart, 0);
      type = BigEndian.readUInt16(buffer);
      dnsClass = BigEndian.readUInt16(buffer);
      // The TTL is read as a signed 32-bit value.
      ttl = BigEndian.readInt32(buffer);
      offset = BigEndian.readUInt16(buffer);

      // Dispatches on the standard DNS type codes 12 PTR, 16 TXT, 1 A and 33 SRV. The read
      // position plus offset marks where the payload ends, and that bounds the label reading; any
      // other type is skipped by its length so that the next record starts in the right place.
      if (type == 12) {
        RootLabelSequence root = new RootLabelSequence();
        root.readLabels(buffer, buffer.getReadPos() + offset);
        data = root;

      } else if (type == 16) {
        LabelSequence rootOffset = new LabelSequence();
        rootOffset.readLabels(buffer, buffer.getReadPos() + offset);
        data = rootOffset;

      } else if (type == 1) {
        Ipv4Data ipv4 = new Ipv4Data();
        ipv4.read(buffer);
        data = ipv4;

      } else if (type == 33) {
        SrvData srv = new SrvData();
        srv.read(buffer, buffer.getReadPos() + offset);
        data = srv;

      } else {
        buffer.skipRead(offset);
      }
    }

    public final int getLength() {
      LabelSequence labelSequence = new LabelSequence();
      labelSequence.labels = labels;
      int len = labelSequence.size();

      // Zero terminator, type, class and TTL, then the 2-byte data length that precedes the
      // payload.
      len += 1;
      len += 2;
      len += 2;
      len += 4;

      len += 2;
      len += data.size();

      return len;
    }

  }

  /**
   * SRV payload: three 16-bit fields followed by the target name.
   */
  public static final class SrvData implements RecordData {

    public int priority;
    public int weight;
    public int port;
    public List<String> target = new ArrayList<>();

    public final void read(ByteBuffer2 buffer, int messageStart) {
      priority = BigEndian.readUInt16(buffer);
      weight = BigEndian.readUInt16(buffer);
      port = BigEndian.readUInt16(buffer);

      target = readLabels(buffer, messageStart, 0);
    }

    @Override
    public final void write(ByteBuffer2 buffer) {
      BigEndian.writeInt16(buffer, priority);
      BigEndian.writeInt16(buffer, weight);
      BigEndian.writeInt16(buffer, port);

      LabelSequence labelSequence = new LabelSequence();
      labelSequence.labels = target;
      labelSequence.write(buffer);

      // Terminates the target name, since LabelSequence writes no zero byte.
      buffer.writeByte((byte) 0);
    }

    @Override
    public final int size() {
      LabelSequence labelSequence = new LabelSequence();
      labelSequence.labels = target;
      int size = labelSequence.size();

      // One terminator byte plus three 2-byte fields, so a target of "h" gives 2 + 1 + 6 = 9.
      size += 1;
      size += 2;
      size += 2;
      size += 2;
      return size;
    }

  }

  public boolean response;
  public int opcode;
  public boolean authoritative;
  public boolean truncated;
  public boolean recursionDesired;

  public int questionCount;
  public int answerCount;
  public int additionalCount;
  public int authorityCount;

  public List<Question> questions = new ArrayList<>();
  public List<ResourceRecord> answers = new ArrayList<>();
  public List<ResourceRecord> additionals = new ArrayList<>();

  /**
   * The header flag word last parsed or built; toBytes rebuilds it from the booleans and opcode on
   * every call.
   */
  private int flags;

  /**
   * messageStart is passed to every name read as the position at which label reading stops, and
   * the dispatcher passes the received length. The buffer reads from position 0, so compression
   * pointers are absolute offsets into data.
   */
  public final void parse(byte[] data, int messageStart) {
    ByteBuffer2 buffer = new ByteBuffer2(data);
    // Skips the 16-bit message ID.
    buffer.skipRead(2);

    flags = BigEndian.readUInt16(buffer);
    // QR is the top bit, the opcode is bits 11 to 14, and AA, TC and RD sit at 0x400, 0x200 and
    // 0x100; for example, flags 0x8400 give an authoritative response with opcode 0.
    response = ((flags & 0x8000) != 0);
    opcode = (flags >> 11) & 0xf;

    authoritative = ((flags & 0x400) != 0);
    truncated = ((flags & 0x200) != 0);
    recursionDesired = ((flags & 0x100) != 0);

    questionCount = BigEndian.readUInt16(buffer);
    answerCount = BigEndian.readUInt16(buffer);
    authorityCount = BigEndian.readUInt16(buffer);
    additionalCount = BigEndian.readUInt16(buffer);

    for (int i = 0; i < questionCount; i++) {
      Question q = new Question();
      q.read(buffer, messageStart);
      questions.add(q);
    }

    for (int i = 0; i < answerCount; i++) {
      ResourceRecord rr = new ResourceRecord();
      rr.read(buffer, messageStart);
      answers.add(rr);
    }

    for (int i = 0; i < authorityCount; i++) {
      // Authority records must still be read so the buffer advances to the additional section; the
      // parsed records are then dropped.
      new ResourceRecord().read(buffer, messageStart);
    }

    for (int i = 0; i < additionalCount; i++) {
      ResourceRecord rr = new ResourceRecord();
      rr.read(buffer, messageStart);
      additionals.add(rr);
    }
  }

  public final byte[] toBytes() {
    flags = 0;
    if (response) {
      flags |= 0x8000;
    }
    if (authoritative) {
      flags |= 0x400;
    }
    if (truncated) {
      flags |= 0x200;
    }
    if (recursionDesired) {
      flags |= 0x100;
    }
    flags |= (opcode & 0xF) << 11;

    // The counts are taken from the lists, so the header matches the sections written below.
    questionCount = questions.size();
    answerCount = answers.size();
    additionalCount = additionals.size();

    // 12 bytes of fixed header: ID, flags and four counts.
    int len = 12;

    for (Question q : questions) {
      len += q.getLength();
    }
    for (ResourceRecord rr : answers) {
      len += rr.getLength();
    }
    for (ResourceRecord rr : additionals) {
      len += rr.getLength();
    }

    ByteBuffer2 buffer = new ByteBuffer2(len);
    // Leaves the two ID bytes unwritten.
    buffer.skipWrite(2);

    BigEndian.writeInt16(buffer, flags);

    BigEndian.writeInt16(buffer, questionCount);
    BigEndian.writeInt16(buffer, answerCount);
    BigEndian.writeInt16(buffer, authorityCount);
    BigEndian.writeInt16(buffer, additionalCount);

    for (Question q : questions) {
      q.write(buffer);
    }
    for (ResourceRecord rr : answers) {
      rr.write(buffer);
    }
    for (ResourceRecord rr : additionals) {
      rr.write(buffer);
    }

    return buffer.getData();
  }

  /**
   * Collects labels until one of three things happens: a zero length byte, a compression pointer
   * (whose target name is joined into one dotted entry), or the read position reaching
   * messageStart. depth counts pointer hops for readLabel.
   */
  static List<String> readLabels(ByteBuffer2 buffer, int messageStart, int depth) {
    List<String> result = new ArrayList<>(3);

    while (true) {
      LabelPart part = readLabel(buffer, messageStart, depth);
      if (part == null) {
        break;
      }
      result.add(part.text);
      if (part.compressed) {
        break;
      }

      if (buffer.getReadPos() >= messageStart) {
        break;
      }
    }

    return result;
  }

  /**
   * text is one label, or the whole dotted name reached through a pointer when compressed is true.
   */
  static final class LabelPart {

    public final String text;
    public final boolean compressed;

    public LabelPart(String text, boolean compressed) {
      this.text = text;
      this.compressed = compressed;
    }

  }

  private static LabelPart readLabel(ByteBuffer2 buffer, int messageStart, int depth) {
    // More than ten nested pointers end the name with an empty part, so pointer cycles cannot
    // recurse forever.
    if (depth > 10) {
      return new LabelPart("", true);
    }

    int len = buffer.readByte() & 0xFF;
    if ((len & 0xC0) == 0xC0) {
      // compression pointer: the rest of the name is read from the given offset
      int offset = ((len & 0x3F) << 8) | (buffer.readByte() & 0xFF);
      int oldPos = buffer.getReadPos();
      buffer.setReadPos(offset);

      List<String> labels = readLabels(buffer, messageStart, depth + 1);

      // Restores the position after the two pointer bytes, so reading continues after this name.
      buffer.setReadPos(oldPos);
      return new LabelPart(StringUtils.join(".", labels), true);
    }

    // A zero length byte is the root label and ends the name.
    if (len == 0) {
      return null;
    }

    String label;
    try {
      label = new String(buffer.readBytes(len), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return null;
    }
    return new LabelPart(label, false);
  }

  /**
   * Splits at literal dots; a trailing dot yields no empty last element, because String.split
   * drops trailing empty strings.
   */
  public static List<String> splitName(String name) {
    return Arrays.asList(name.split("\\."));
  }

}

/*
 * One selectable block of channels. offset is its first channel and span is how many channels it
 * covers. The default labelFor gives a 1-based number shifted by offset: offset 8 with j 0 gives
 * "9". AuxItem spans eight channels and names the first count as prefix channels, 6 and 7 as USB,
 * and the rest as Aux. AuxOutItem names channels 6 and 7 Mon, and builds a range label that is cut
 * at 6.
 */
package blob.routing9;

public class SlotItem {
  public String label;
  public String shortLabel;
  public final int offset;
  public final int span;

  public SlotItem(String label, String shortLabel, int offset, int span) {
    this.label = label;
    this.shortLabel = shortLabel;
    this.offset = offset;
    this.span = span;
  }

  public String labelFor(int j) {
    return String.valueOf(j + 1 + offset);
  }

  public static final class AuxItem extends SlotItem {
    private final int count;
    private final String prefix;

    public AuxItem(String prefix, int count) {
      super(prefix + " 1-" + count, null, 0, 8);
      this.prefix = prefix;
      this.count = count;
    }

    @Override
    public final String labelFor(int j) {
      // USB is checked before count, so even with count 8, channels 6 and 7 read USB L and USB R.
      if (j == 6) {
        return "USB L";
      } else if (j == 7) {
        return "USB R";
      } else if (j < count) {
        return prefix + " " + (j + 1);
      } else {
        return "Aux " + (j + 1);
      }
    }
  }

  public static final class AuxOutItem extends SlotItem {
    public AuxOutItem(int id, int width) {
      super("",null, id * width, width);
      // The label is set after super because buildLabel reads the offset and span fields that the
      // super constructor assigns.
      label = buildLabel();
    }

    @Override
    public final String labelFor(int j) {
      // i is the absolute channel, so with width 4 and id 1, j 2 gives i = 6, which reads "Mon L".
      int i = (offset + j);
      if (i == 6) {
        return "Mon L";
      } else if (i == 7) {
        return "Mon R";
      } else {
        return "AuxOut " + super.labelFor(j);
      }
    }

    private String buildLabel() {
      int max = 6;
      String suffix = "";
      // Examples: width 8 and id 0 give "AuxOut 1-6/Mon"; width 4 and id 1 give "AuxOut 5-6/Mon";
      // width 2 and id 3 (offset 6) give "Mon".
      if (offset >= max) {
        return "Mon";
      }
      if (offset + span > max) {
        max = 6;
        suffix = "/Mon";
      } else {
        max = offset + span;
      }
      return "AuxOut " + (offset + 1) + "-" + max + suffix;
    }
  }
}

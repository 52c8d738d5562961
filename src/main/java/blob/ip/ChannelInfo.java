/*
 * Turns one type code from a device channel table into tallies for one channel: listed codes add
 * to inputs, outputs, counts or levels and raise weight by the same amount, while unlisted codes
 * set only weight, to 8.
 */
package blob.ip;

public final class ChannelInfo {
  private final int index;
  public int levels;
  public int counts;
  public int inputs;
  public int outputs;
  public int weight;

  public ChannelInfo(int type, int position) {
    this.index = position;
    // Type 40 takes both paths, giving counts 8, levels 4 and weight 12; codes 41, 46 and 251
    // leave every counter at zero.
    switch (type) {
      case 3:
        this.addFlag(true);
        break;
      case 11:
      case 38:
        this.addFlag(false);
        break;
      case 19:
      case 37:
      case 254:
        this.addToCount(8, true);
        break;
      case 33:
        this.addToCount(8, false);
        break;
      case 40:
        this.addFlag(false);
        this.addToCount(4, false);
        break;
      case 41:
      case 46:
        break;
      case 251:
        break;
      default:
        this.weight = 8;
    }
  }

  public String getLabel() {
    // Index 0 gives "A" and index 2 gives "C".
    return String.valueOf((char) (65 + this.index));
  }

  private void addToCount(int count, boolean input) {
    this.weight += count;
    if (input) {
      this.inputs += count;
    } else {
      this.levels += count;
    }
  }

  private void addFlag(boolean output) {
    this.weight += 8;
    if (output) {
      this.outputs += 8;
    } else {
      this.counts += 8;
    }
  }
}

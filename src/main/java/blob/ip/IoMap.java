/*
 * Decodes three trailer codes from the device table into a port kind and two card routes. One code
 * picks the kind shared by both routes, and the other two each pick a card type, one for the input
 * side and one for the output side. PortSide and PortKind hold the int constants that
 * PortRoute.isSupported compares against.
 */
package blob.ip;

public final class IoMap {
  public final int portType;
  public final PortRoute inputRoute;
  public final PortRoute outputRoute;

  public IoMap(int kindCode, int inputCode, int outputCode) {
    this.portType = typeFor(kindCode);
    this.inputRoute = new PortRoute(cardTypeFor(inputCode), this.portType, IoMap.PortSide.SIDE_INPUT);
    this.outputRoute = new PortRoute(cardTypeFor(outputCode), this.portType, IoMap.PortSide.SIDE_OUTPUT);
  }

  /**
   * Every code not listed, 0 included, falls back to KIND_AUDIO, so an unknown code still yields a
   * kind.
   */
  private static int typeFor(int i) {
    switch (i) {
      case 12:
      case 13:
      case 14:
      case 15:
        return IoMap.PortKind.KIND_WORD;
      case 20:
      case 21:
      case 22:
      case 23:
      case 28:
      case 29:
      case 30:
      case 31:
        return IoMap.PortKind.KIND_MIDI;
      case 250:
      case 252:
        return IoMap.PortKind.KIND_CONTROL;
      default:
        return IoMap.PortKind.KIND_AUDIO;
    }
  }

  /**
   * Unlisted codes, 0 included, give NOT_FITTED, which PortRoute.isSupported reports as
   * unsupported on either side.
   */
  private static PortRoute.CardType cardTypeFor(int i) {
    switch (i) {
      case 1:
      case 2:
      case 8:
        return PortRoute.CardType.ETHERSOUND;
      case 3:
      case 44:
        return PortRoute.CardType.ACE;
      case 4:
      case 12:
        return PortRoute.CardType.MADI;
      case 5:
        return PortRoute.CardType.ADAT;
      case 6:
      case 7:
        return PortRoute.CardType.MINI_MULTI_OUT;
      case 9:
        return PortRoute.CardType.UMAN;
      case 10:
        return PortRoute.CardType.ROCKNET;
      case 11:
        return PortRoute.CardType.DANTE;
      case 14:
      case 15:
        return PortRoute.CardType.WAVES;
      default:
        return PortRoute.CardType.NOT_FITTED;
    }
  }

  public static final class PortSide {
    public static final int SIDE_INPUT = 1;
    public static final int SIDE_OUTPUT = 2;

    private static final int[] sides;

    static {
      sides = buildSides();
    }

    /**
     * Returns a copy so callers cannot alter the shared array; the values 1 and 2 match the
     * direction cases in PortRoute.isSupported.
     */
    public static int[] values() {
      return sides.clone();
    }

    private static int[] buildSides() {
      return new int[] {SIDE_INPUT, SIDE_OUTPUT};
    }
  }

  public static final class PortKind {
    public static final int KIND_AUDIO = 1;
    public static final int KIND_MIDI = 2;
    public static final int KIND_WORD = 3;
    public static final int KIND_CONTROL = 4;
    private static final int[] kinds;

    static {
      kinds = buildKinds();
    }

    /**
     * Also copied on each call. KIND_WORD is the one kind that PortRoute.isSupported checks, to
     * allow ACE on the input side.
     */
    public static int[] values() {
      return kinds.clone();
    }

    private static int[] buildKinds() {
      return new int[] {KIND_AUDIO, KIND_MIDI, KIND_WORD, KIND_CONTROL};
    }
  }
}

/*
 * Holds one card slot's card type, port kind and side, and answers whether that combination is
 * supported.
 */
package blob.ip;

public final class PortRoute {
  public final CardType mode;
  private final int channel;
  private final int direction;

  public PortRoute(CardType type, int channel, int direction) {
    this.mode = type;

    this.channel = channel;

    this.direction = direction;
  }

  /**
   * On input (direction 1), Ethersound, MADI, UMAN, Dante, Rocknet and Waves are allowed, plus ACE
   * only when the port kind is KIND_WORD. On output (direction 2), the same list is allowed with
   * ACE always included. NOT_FITTED, ADAT and Mini-Multiout give false, as does any other
   * direction.
   */
  public final boolean isSupported() {
    switch (this.direction) {
      case 1:
        switch (this.mode) {
          case ETHERSOUND:
          case MADI:
          case UMAN:
          case DANTE:
          case ROCKNET:
          case WAVES:
            return true;
          case ACE:
            // A non-word ACE input falls through to default and returns false.
            if (this.channel == IoMap.PortKind.KIND_WORD) return true;
          default:
            return false;
        }
      case 2:
        switch (this.mode) {
          case ETHERSOUND:
          case ACE:
          case MADI:
          case UMAN:
          case DANTE:
          case ROCKNET:
          case WAVES:
            return true;
          default:
            return false;
        }
    }
    return false;
  }

  public enum CardType {
    NOT_FITTED ("Not Fitted"),
    ETHERSOUND ("Ethersound"),
    ACE ("Ace"),
    MADI ("MADI"),
    ADAT ("ADAT"),
    MINI_MULTI_OUT ("Mini-Multiout"),
    UMAN ("UMAN"),
    DANTE ("Dante"),
    ROCKNET ("Rocknet"),
    WAVES ("Waves");

    public String label;

    CardType(String name) {
      this.label = name;
    }
  }
}

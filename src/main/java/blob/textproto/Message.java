/*
 * Classifies a reply by its first token and builds the text of a get command.
 */
package blob.textproto;

import java.util.ArrayList;
import java.util.List;

/**
 * Message aggregates the argument tokens parsed from one received line.
 */
public final class Message {
  public List<Argument> args = new ArrayList<>();

  public static String buildGetCommand(String path) {
    return "get " + path;
  }

  public final boolean isNotify() {
    if (args.isEmpty()) return false;
    return args.get(0).value.equals("NOTIFY");
  }

  public final boolean isOk() {
    if (args.isEmpty()) return false;
    return args.get(0).value.equals("OK");
  }

  public final String getStatusText() {
    // Needs five tokens and joins tokens two to four with single spaces; for example, OK a b c d
    // gives "b c d".
    if (args.size() < 5) return "";
    return args.get(2).value + " " + args.get(3).value + " " + args.get(4).value;
  }

  public static final class Argument {
    public final String value;
    /**
     * Tells whether the token came from a double-quoted span, which is kept even when empty.
     */
    public final boolean quoted;

    public Argument(String value, boolean quoted) {
      this.value = value;
      this.quoted = quoted;
    }
  }
}

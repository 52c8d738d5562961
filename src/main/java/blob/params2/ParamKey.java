/*
 * Holds one parameter key as a message type, a path and a parameter name, and converts it to and
 * from the text form "msg:...;pt:...;param:...;". serialize omits the msg part when message is
 * null, and the parsing constructor then leaves message null, so keys round-trip while no field
 * contains ";".
 */
package blob.params2;

import blob.util.StringUtils;

public final class ParamKey {
    public String message;
    public String path;
    public String param;

    public ParamKey(String path, String param) {
        this.path = path;
        this.param = param;
    }

    public ParamKey(String message, String path, String param) {
        this.message = message;
        this.path = path;
        this.param = param;
    }

    public ParamKey(String s) {
        // defaults
        message = null;
        path = "";
        param = "";

        // Unknown part names are ignored and absent parts keep the defaults above.
        for (String part : s.split(";")) {
            // Splitting at the first colon only lets a value contain colons itself.
            String[] kv = part.split(":", 2);
            switch (kv[0]) {
                case "msg":
                    message = kv[1];
                    break;
                case "pt":
                    path = kv[1];
                    break;
                case "param":
                    param = kv[1];
                    break;
            }
        }
    }

    public final String serialize() {
        String s = "";
        if (message != null) {
            s += ("msg:" + message + ";");
        }

        s += ("pt:" + path + ";");
        s += ("param:" + param + ";");
        return s;
    }

    public static int segmentId(String s) {
        // Only the text after the last slash is parsed: "enVirtualSubMixes/5" passes "5"; with no
        // slash the whole string is passed.
        String[] parts = s.split("/");
        return StringUtils.parseLeadingInt(parts[parts.length - 1]);
    }
}

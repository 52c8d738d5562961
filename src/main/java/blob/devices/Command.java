package blob.devices;

import blob.util.StringUtils;

import java.nio.charset.StandardCharsets;

/**
 * Defines an individual command that can be sent to the microphone
 */
public final class Command {
    public String method = "GET";
    public int index = -1;
    public String channel;
    public String value;

    /* If the value was wrapped in curly braces */
    public boolean quoted;

    public Command() {
    }

    /**
     * Parses a packet string into a Command object
     *
     * @param s String to parse
     */
    public final void parse(String s) {
        // At most 4 parts, so a value containing spaces stays whole in the last part.
        String[] parts = s.split(" ", 4);
        if (parts.length < 2) return;

        method = parts[0];

        int i = 1;
        // MIN_VALUE marks that no leading int was found; the token is then reread as the channel.
        index = StringUtils.parseLeadingInt(parts[i++]);
        if (index == Integer.MIN_VALUE) {
            i--;
            index = -1;
        }
        if (i < parts.length) channel = parts[i++];

        if (i < parts.length) {
            final StringBuilder builder = new StringBuilder(parts[i++]);
            while (i < parts.length) {
                builder.append(" ").append(parts[i++]);
            }
            value = builder.toString().trim();

            // Check curly braces
            if (value.startsWith("{")) {
                quoted = true;
                // Assumes the closing brace is last; it is dropped without being checked.
                value = value.substring(1, value.length() - 1).trim();
            }
        }
    }

    /**
     * Encodes the command into a byte[] data array
     *
     * @return Encoded command
     */
    public final byte[] toBytes() {
        return encode("< ", ">");
    }

    private byte[] encode(String begin, String end) {
        String s = begin + method + " ";
        if (index != -1) s += index + " ";

        // A null channel is written as the text "null".
        s += channel + " ";

        if (value != null) {
            if (quoted) {
                s += "{" + value + "} ";
            } else {
                s += value + " ";
            }
        }
        s += end;
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Checks for an ON state for value. Returns true if the value property
     * is equal to ON. False otherwise.
     */
    public final boolean isOn() {
        // Throws if no value was parsed.
        return value.equalsIgnoreCase("ON");
    }
}

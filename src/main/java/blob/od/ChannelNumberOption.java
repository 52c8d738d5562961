/*
 * Presents an integer channel number held in the parent model as a name string. 0 reads as null,
 * and any other number reads as the fixed prefix followed by Formats.fourDigits of it. A written
 * name is parsed back to a number.
 */
package blob.od;

import blob.adapter.DelegatingModel;
import blob.format.Formats;
import blob.model3.Model;

public final class ChannelNumberOption extends DelegatingModel {
    public ChannelNumberOption(Model parent) {
        super(parent);
    }

    private void writeChannel(String s, Object initiator) {
        source.setValue(parseChannel(s), initiator);
    }

    private String currentChannelName() {
        int i;
        if ((i = (Integer) source.getValue()) == 0) {
            return null;
        }
        return formatChannel(i);
    }

    public static int parseChannel(String name) {
        // The first 8 characters are skipped without being checked. For example, "wing_ch_0012"
        // parses to 12, while a short, null or non-numeric name gives 0.
        if ((name == null) || (name.length() < 8)) {
            return 0;
        }
        try {
            return Integer.parseInt(name.substring(8));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String formatChannel(int position) {
        return "wing_ch_" + Formats.fourDigits(position);
    }

    @Override
    public final Object getValue() {
        return currentChannelName();
    }

    @Override
    public final void setValue(Object value, Object initiator) {
        writeChannel((String) value, initiator);
    }

}

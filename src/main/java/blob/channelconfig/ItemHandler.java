/*
 * Applies parsed configuration items to the models that ConfigFactory places on this handler: the
 * name, the colour and up to two source groups.
 */
package blob.channelconfig;

import blob.adapter2.DataAdapter;
import blob.mixer13.ChannelSettings;
import blob.model3.Model;
import blob.itemparse.ItemListener;

/**
 * Handles the channel configuration items
 *
 * 1 = name
 * 2 = colour
 * 3 = source
 * 4 = second source
 */
public final class ItemHandler extends ChannelSettings implements ItemListener {
    Model<String> nameProperty;
    DataAdapter<Integer> levelProperty;

    @Override
    public final void itemParsed(int i, String s) {
        switch (i) {
            case 1:
                nameProperty.setValue(s, null);
                break;
            case 2:
                this.color.setValue(Integer.parseInt(s), null);
                break;
            case 3:
                // The text must be non-empty, because its first character picks the branch.
                char first = s.charAt(0);
                if (sources.length > 0) {
                    Model<Integer> sn = sources[0].getFirstGroup().getPrimaryIndex();
                    if (first=='I') {
                        sn.setValue(Integer.parseInt(s.substring(2))-1, null);
                        break;
                    } else if (first=='O') {
                        sn.setValue(18, null);
                        break;
                    } else if (first=='L') {
                        sn.setValue(16, null);
                        break;
                    } else if (first=='R') {
                        sn.setValue(17, null);
                        break;
                    }
                }
                // Any other first character reaches this check; U sets the return group from the
                // two digits after it and halves them when more text follows, so "U12" gives 12
                // and "U1213" gives 6.
                if (sources.length==2) {
                    if (first=='U') {
                        int x = Integer.parseInt(s.substring(1,3));
                        if (s.length()>3)
                            x /= 2;
                        sources[1].getFirstGroup().getPrimaryIndex().setValue(x, null);
                    }
                }
                break;
            case 4:
                if (sources.length==2) {
                    // Drops the first character and subtracts one, so "x7" gives 6.
                    int x = Integer.parseInt(s.substring(1))-1;
                    sources[1].getFirstGroup().getPrimaryIndex().setValue(x, null);
                }
        }
    }
}

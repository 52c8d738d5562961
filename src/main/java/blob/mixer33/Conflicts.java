package blob.mixer33;

import blob.model3.Model;
import blob.mutegroup.MuteGroupBase;

public final class Conflicts {
    /**
     * Both arrays are read by the same index; group must be at least as long as sends or indexing
     * fails. Empty sends give false.
     */
    public static boolean anyBothEnabled(Model<Boolean>[] sends, MuteGroupBase[] group) {
        for (int i = 0; i < sends.length; ++i) {
            boolean send = sends[i].getValue();
            boolean on = group[i].muteSource.getValue();
            if (send && on)
                return true;
        }
        return false;
    }

    /**
     * True if any send is on while the other at the same index is on too; others must be at least
     * as long as sends.
     */
    public static boolean anyBothEnabled(Model<Boolean>[] sends, Model<Boolean>[] others) {
        for (int i = 0; i < sends.length; ++i) {
            if (sends[i].getValue() && others[i].getValue())
                return true;
        }
        return false;
    }

    /**
     * True if any send is on while the other at the same index is off; others must be at least as
     * long as sends.
     */
    public static boolean anyEnabledAndNotEnabled(Model<Boolean>[] sends, Model<Boolean>[] others) {
        for (int i = 0; i < sends.length; ++i) {
            boolean send = sends[i].getValue();
            boolean off = !others[i].getValue();
            if (send && off)
                return true;
        }
        return false;
    }
}

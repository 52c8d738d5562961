package blob.balance;

import blob.model3.Model;

/**
 * A toggle group that reads on while any member is on; switching it turns all members on or off
 * together.
 */
public final class ToggleUnion extends ToggleGroup {

    @Override
    protected boolean combine() {
        for (Model<Boolean> member : observedModels) {
            Boolean on= member.getValue();
            if (on != null && on) return true;
        }
        return false;
    }
}

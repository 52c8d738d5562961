package blob.show;

import blob.adapter2.DataAdapter;
import blob.devson.annotation.FieldInfo;
import blob.format.Formats;
import blob.model3.Model;
import blob.scene2.Slot;

/**
 * One entry of a cue list: a displayed number such as 12.05 and the scene slot it recalls.
 */
public final class Cue implements Slot {
    public int cueIndex;
    @FieldInfo(label = "n")
    public int number;
    @FieldInfo(label = "s")
    public int step;
    public Slot target;

    public Cue(int index) {
        this.cueIndex = index;
    }

    public final void setValues(int number, int step) {
        this.number = number;
        this.step = step;
    }

    @Override
    public final int getNumber() {
        // Sort key: number 12, step 5 gives 1205.
        return number * 100 + step;
    }

    @Override
    public final int getIndex() {
        return cueIndex;
    }

    @Override
    public final Model<String> getTitleProperty() {
        if (target == null)
            return DataAdapter.ofString("");
        return target.getTitleProperty();
    }

    @Override
    public final String getDescription() {
        if (target == null)
            return "";
        return target.getDescription();
    }

    @Override
    public final String getNumberText() {
        // Unassigned cues show empty text and count as disabled.
        if (target == null)
            return "";
        return number + "." + Formats.twoDigits(step);
    }

    @Override
    public final boolean isEnabled() {
        return target != null && target.isEnabled();
    }
}

/*
 * Binds one mute group's label to its slot in the application settings. The constructor loads the
 * label from settings.muteGroupLabels, growing that array when the index is past its end, and then
 * listens to the label. Each later label change is written back into the same slot.
 */
package blob.mutegroup;

import blob.adapter2.DataAdapter;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.settings.AppSettings;
import blob.validation.MaxLengthValidator;
import blob.validation.Validator;

public final class MuteGroupItem extends MuteGroupBase implements DataListener
{
    private final int index;
    private final AppSettings settings;

    public MuteGroupItem(Model<Boolean> mute, int index, AppSettings settings)
    {
        // The label adapter accepts strings of at most 15 characters.
        super(mute, DataAdapter.ofStringOptions("", new Validator[] { new MaxLengthValidator(15) }), index);
        this.index = index;
        this.settings = settings;

        // The array grows by one slot, and that slot is labelled with its 1-based position: with 4
        // labels, index 4 adds a slot labelled "5".
        if (index >= settings.muteGroupLabels.length) {
            String[] newLabels = new String[settings.muteGroupLabels.length + 1];
            System.arraycopy(settings.muteGroupLabels, 0, newLabels, 0, settings.muteGroupLabels.length);
            newLabels[newLabels.length - 1] = String.valueOf(newLabels.length);
            settings.muteGroupLabels = newLabels;
        }

        // The value is set before the listener is added, so loading the stored label does not
        // write back to settings.
        labelSource.setValue(settings.muteGroupLabels[index], null);
        labelSource.addListener(this);
    }

    private void setName(String value) {
       settings.muteGroupLabels[index] = value;
    }

    @Override
    public final void dataChanged(Object value, Object source)
    {
        // Stores every accepted label change in the group's settings slot.
        setName((String) value);
    }
}

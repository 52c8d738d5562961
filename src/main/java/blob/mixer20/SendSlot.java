/*
 * Extends a level send so its tap, level and pan models can be detached and reattached. The
 * setters record each model, setActive(false) clears them from the base, and setActive(true)
 * restores the recorded ones.
 */
package blob.mixer20;

import blob.model3.Model;
import blob.sends.LevelSend;

public final class SendSlot extends LevelSend
{
    public Model<Integer> channelValue;
    public Model<Float> levelValue;
    public Model<Float> levelAlt;

    public SendSlot(int index) {
        super(index);
    }

    @Override
    public final void setTap(Model<Integer> value) 
    {
        channelValue = value;
        super.setTap(value);
    }

    @Override
    public final Model<Float> getPan() {
        return levelValue;
    }

    @Override
    public final void setLevel(Model<Float> value) {
        levelAlt = value;
        super.setLevel(value);
    }

    @Override
    public final void setPan(Model<Float> value) {
        levelValue = value;
        super.setPan(value);
    }

    public final void setActive(boolean value)
    {
        if (value) {
            super.setPan(levelValue);
            super.setLevel(levelAlt);
            super.setTap(channelValue);
        }
        else {
            super.setPan(null);
            super.setLevel(null);
            super.setTap(null);
        }
    }

}

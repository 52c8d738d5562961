package blob.sends;

import blob.base2.NonNullBinding;
import blob.mixer37.MixerBase;
import blob.model3.Model;

/**
 * A send whose pan slot carries a level binding, kept in savedLevel so it can be restored after being
 * cleared.
 */
public class LevelSend extends SendSlot {
    public Model<Float> savedLevel;

    public boolean active = true;

    public LevelSend(int index) {
        super(index);
    }

    @Override
    public void copyValues() {
        super.copyValues();

        savedLevel = NonNullBinding.wrap(savedLevel);
    }

    @Override
    public void setPan(Model<Float> pan) {
        super.setPan(pan);
        // savedLevel remembers the binding so setEnabled(true) can put it back.
        savedLevel = pan;
    }

    @Override
    public Model<Float> getPan() {
        return savedLevel;
    }

    /**
     * Enabled restores the stored pan binding, disabled clears it.
     *
     * @param value enabled state
     */
    public void setEnabled(boolean value) {
        if (value) {
            setLevelInternal(savedLevel);
        } else {
            setLevelInternal((Model<Float>) null);
        }
    }

    /**
     * Sets the pan binding without storing it, notifies when it changed
     */
    protected final void setLevelInternal(Model<Float> level) {
        // Compares references, so setting the same binding again does not notify.
        final boolean change = level != pan;
        super.setPan(level);
        if (change) {
            sync();
        }
    }

    @Override
    public final boolean isEnabled() {
        return active;
    }

    public final void bindLevel(MixerBase<?> channel) {
        // A negative send index has no channel to bind to.
        if (sendIndex < 0) return;
        setPan(channel.channels[sendIndex].mainMix.fader);
    }
}

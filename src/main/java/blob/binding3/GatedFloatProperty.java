package blob.binding3;

import blob.model3.DataListener;
import blob.model3.Model;

/**
 * Starts at initialValue when bound, ignores setValue while disabled, and resets to initialValue
 * whenever the enabled state changes.
 */
public final class GatedFloatProperty extends FloatProperty implements DataListener{
    private boolean enabled;
    private float initialValue = 0f;

    public final void bindEnabled(Model<Boolean> source,float initialValue){
        this.initialValue = initialValue;
        source.addListener(this);
        // Reads the state after adding the listener so a change in between is not missed.
        applyEnabled(source.getValue());
    }

    @Override
    public final void setValue(float value){
        if(!this.enabled) return;
        super.setValue(value);
    }

    private void applyEnabled(boolean enabled){
        this.enabled = enabled;
        // Resets on both enabling and disabling.
        this.value = this.initialValue;
    }

    @Override
    public final void dataChanged(Object newData,Object oldData){
        applyEnabled((boolean)newData);
    }
}

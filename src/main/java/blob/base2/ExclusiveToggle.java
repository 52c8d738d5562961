/*
 * A boolean view that follows a base model. Subscriptions are lazy: the first listener attaches
 * this view to both models and runs evaluate, and removing the last listener detaches it and
 * leaves the timer. evaluate settles the state after each change of either model. applyToggle
 * tells internal updates, which pass this as payload, apart from outside writes, which must also
 * reach the base model.
 */
package blob.base2;

import blob.adapter2.DataAdapter;
import blob.model3.Model;

/**
Mirrors a boolean model; while a second model is set, a timer drives the value instead
*/
public final class ExclusiveToggle extends DataAdapter<Boolean> implements blob.timing.ToggleListener, blob.model3.DataListener<Boolean> {

    public final Model<Boolean> source;
    private final Model<Boolean> exclusiveSource;
    private final blob.timing.IntervalTimer trueListener;
    /**
     * Tracks whether this view is registered on the timer, so join does not add it twice.
     */
    private boolean connected = false;

    public ExclusiveToggle(final Model<Boolean> baseSelector, final Model<Boolean> exclusiveSelector, final blob.timing.IntervalTimer trueListener){
        super(Boolean.FALSE);
        this.source = baseSelector;
        this.exclusiveSource = exclusiveSelector;
        this.trueListener = trueListener;
    }

    @Override
    public final blob.meta.Meta getState(){
        return this.source.getState();
    }

    @Override
    public final void addListener(final blob.model3.DataListener<Boolean> listener){
        // Checked before super.addListener, so the subscriptions and the first evaluation happen
        // only for the first listener.
        if(observers.isEmpty()){
            source.addListener(this);
            if(exclusiveSource != null){
                exclusiveSource.addListener(this);
            }
            evaluate();
        }
        super.addListener(listener);
    }

    @Override
    public final void removeAllListeners(){
        super.removeAllListeners();
        detach();
    }

    @Override
    public final void removeListener(final blob.model3.DataListener<Boolean> listener){
        super.removeListener(listener);
        if(!observers.isEmpty()){
            return;
        }
        detach();
    }

    private void detach(){
        leave();
        source.removeListener(this);
        if(exclusiveSource != null){
            exclusiveSource.removeListener(this);
        }
    }

    private void evaluate(){
        // Base off: stop following the timer and force the value to false.
        if(!source.getValue().booleanValue()){
            leave();
            if(getValue().booleanValue()){
                applyToggle(Boolean.FALSE, this);
            }
            return;
        }

        // Base on and the exclusive flag absent or false: follow the base, so the value becomes
        // true.
        if(exclusiveSource == null || !exclusiveSource.getValue().booleanValue()){
            leave();
            if(!getValue().booleanValue()){
                applyToggle(Boolean.TRUE, this);
            }
        }else{
            // Exclusive flag set but no timer: nothing can drive the value, so it is forced to
            // false.
            if(trueListener == null){
                if(getValue().booleanValue()){
                    applyToggle(Boolean.FALSE, this);
                }
                return;
            }

            if(!connected){
                join();
            }
        }
    }

    private void applyToggle(Boolean value, Object payload){
        super.setValue(value, payload);
        // Updates from evaluate and the timer pass this as payload and stop here, so they change
        // only this view's value and not the base model.
        if(payload == this){
            return;
        }

        // Outside writes reach the base model. When the timer is not in control the written value
        // is passed on; otherwise the base's current value is flipped, whatever value was written.
        if(exclusiveSource == null || !exclusiveSource.getValue().booleanValue() || trueListener == null){
            source.setValue(value, payload);
        }else{
            source.setValue(Boolean.valueOf(!source.getValue().booleanValue()), payload);
        }
    }

    @Override
    public final void onToggle(boolean value){
        // Each timer tick sets this view's value only, because it passes this as payload.
        applyToggle(value, this);
    }

    private void join(){
        if(trueListener == null){
            return;
        }

        trueListener.addListener(this);
        connected = true;
    }

    private void leave(){
        if(trueListener == null){
            return;
        }

        trueListener.removeListener(this);
        connected = false;
    }

    @Override
    public final void setValue(final Boolean value, final Object payload){
        applyToggle(value, payload);
    }

    @Override
    public final void dataChanged(final Boolean value, final Object payload){
        evaluate();
    }

}

/*
 * Wraps a MenuButton and drives its enabled look from a boolean model. While the value applied is
 * true, the binding is registered with the shared scheduler, so that onToggle calls also update
 * the button. When the value is false, it is unregistered. dispose releases the wrapped button,
 * the scheduler registration and the model listener.
 */
package blob.buttons;

import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.session5.SessionManager;
import blob.timing.IntervalTimer;
import blob.timing.ToggleListener;
import blob.ui.tabs.DelegatingWidget;

public final class BoolBinding<T extends MenuButton> extends DelegatingWidget<T> implements ToggleListener, DataListener {
    private Model<Boolean> boundValue;
    /**
     * A static scheduler shared by every instance, not owned by this binding.
     */
    private final IntervalTimer timer = SessionManager.scheduler;
    
    public BoolBinding(ScreenManager context, T wrapped){
        super(context, wrapped);
    }
    
    /**
     * The current value is applied right away, so the button matches the model before any change
     * arrives.
     */
    public final void bind(Model<Boolean> model){
        this.boundValue = model;
        model.addListener(this);
        this.applyValue(model.getValue());
    }
    
    private void applyValue(Boolean value){
        ((MenuButton)this.wrapped).updateEnabled(value);
        // syncState removes the listener before it is added again, so repeated true values leave a
        // single registration.
        if(value){
            this.syncState();
            this.timer.addListener(this);
        }else{
            this.syncState();
        }
        
    }
    
    @Override
    public final void dispose(){
        ((MenuButton)this.wrapped).dispose();
        // The scheduler listener is removed before the model is released, so no toggles reach the
        // disposed button.
        this.syncState();
        if(this.boundValue != null){
            this.boundValue.removeListener(this);
            this.boundValue = null;
        }
        
    }
    
    private void syncState(){
        this.timer.removeListener(this);
    }
    
    @Override
    public final void onToggle(boolean state){
        ((MenuButton)this.wrapped).updateEnabled(state);
    }
    
    @Override
    public final void dataChanged(Object oldValue, Object newValue){
        this.applyValue((Boolean)oldValue);
    }
}

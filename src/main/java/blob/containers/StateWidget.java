/*
 * A panel that switches between state 1, which runs onActive, and any other state, which runs
 * onInactive, according to the layer it is given. Layer 0 means the state is taken from the layout
 * selector: 1 in portrait, 2 otherwise. The hooks run only when the state changes or no scene
 * exists, and a bounds change re-applies the state on the main thread.
 */
package blob.containers;

import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.widget3.ActorPanel;

public abstract class StateWidget extends ActorPanel {
    private int currentState;
    /**
     * The last layer given to onLayer; a bounds change applies it again.
     */
    private int layer;
    
    public StateWidget(ScreenManager context){
        super(context);
        this.currentState = 0;
        this.layer = 0;
    }
    
    @Override
    public final void onLayer(int layer){
        super.onLayer(layer);
        this.layer = layer;
        this.applyState(layer);
    }
    
    @Override
    public final void resetScene(){
        // Clearing the scene makes the next applyState run the hooks even if the state is
        // unchanged.
        this.scene = null;
        this.onBoundsChanged();
    }
    
    // A state of 0 falls back to the state reported by the bounds.
    private void applyState(int state){
        if(state == 0){
            // For example, layer 0 in portrait becomes state 1 and calls onActive.
            state = this.layoutSelector().portrait ? 1 : 2;
        }
        
        if(state != this.currentState || this.scene == null){
            this.currentState = state;
            if(this.currentState == 1){
                this.onActive();
            }else{
                this.onInactive();
            }
            
            // onLayoutChanged is skipped while the widget has no width.
            if(this.boundsWidth > 0.0F){
                this.onLayoutChanged();
            }
            
        }
    }
    
    protected abstract void onActive();
    
    protected abstract void onInactive();
    
    protected abstract void onLayoutChanged();
    
    @Override
    public void onBoundsChanged(){
        (new SyncRunnable(() -> {
            this.applyState(this.layer);
            this.onLayoutChanged();
        })).runOnMainThread();
    }
    
}

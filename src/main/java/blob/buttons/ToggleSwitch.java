/*
 * A two-state switch actor that draws either its on child or its off child according to its
 * checked flag, with an optional label laid out over both. Touches go to a TouchButton gesture. A
 * click is forwarded to clickListener when one is set, flips the local state when no model is
 * bound, or, with stateIndex 0, writes the opposite value to the bound model. Model changes reach
 * the display through dataChanged.
 */
package blob.buttons;

import blob.annotation.MethodMarker;
import blob.annotation.MethodOrParamMarker;
import blob.gesture.TouchButton;
import blob.abs.OverlayLayout;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.renderer.RenderConfig;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.widget2.Label;

public class ToggleSwitch extends Actor implements ClickListener, DataListener {
    private Actor onState;
    private Actor offState;
    private Actor activeChild;
    private OverlayLayout.ChildEntry entry;
    private boolean checked;
    /**
     * The actor currently drawn: onState when checked, otherwise offState. It may be null until
     * those actors are set.
     */
    private Actor currentState;
    private Model<Boolean> boundValue;
    public int clickIndex;
    public ClickListener clickListener;
    @ToggleButton.Mode
    public int stateIndex = 0;
    private final TouchButton gesture = new TouchButton(this, this, null);
    
    public ToggleSwitch(ScreenManager context){
        super(context);
    }
    
    @MethodMarker
    public final void setOnState(Actor actor){
        this.onState = actor;
        // Recomputed here, so a newly set actor is shown at once if it matches the current state.
        this.setEnabledState(this.checked);
    }
    
    @MethodMarker
    public final void setOffState(Actor actor){
        this.offState = actor;
        this.setEnabledState(this.checked);
    }
    
    @MethodMarker
    public final void setActiveChild(Label label, @MethodOrParamMarker float start, @MethodOrParamMarker float end){
        this.activeChild = label;
        // The layout entry for the label is kept so that onBoundsChanged can place it between
        // start and end within the switch's bounds.
        this.entry = new OverlayLayout.ChildEntry(label, start, 0.0F, end, 1.0F);
    }
    
    @Override
    public void onBoundsChanged(){

        // Both state actors get the full bounds, so either one can be drawn in the same place.
        if(this.onState != null){
            this.onState.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
        }
        
        if(this.offState != null){
            this.offState.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
        }
        
        if(this.activeChild != null){
            OverlayLayout.layoutChild(this.getBounds(), this.entry);
        }
    }
    
    /** The name the effect cards bind a switch's model by: the same as bindValue. */
    public final void bindModel(Model<Boolean> model){
        bindValue(model);
    }

    public final void bindValue(Model<Boolean> model){
        // The previous model's listener is released before the new model is bound, so only one
        // model drives the switch.
        if(this.boundValue != null){
            this.boundValue.removeListener(this);
            this.boundValue = null;
        }
        
        // A null model hides the switch; a non-null model applies its value and then shows the
        // switch.
        if(model == null){
            this.setVisible(false);
        }else{
            this.boundValue = model;
            model.addListener(this);
            this.applyValue(model.getValue());
            this.setVisible(true);
        }

    }
    
    public void setChecked(Model<Boolean> model){
        this.bindValue(model);
    }
    
    @Override
    public final void dispose(){
        // The listener is removed, but the model reference is kept.
        if(this.boundValue != null){
            this.boundValue.removeListener(this);
        }
        
        if(this.onState != null){
            this.onState.dispose();
        }
        
        if(this.offState != null){
            this.offState.dispose();
        }
        
        if(this.activeChild != null){
            this.activeChild.dispose();
        }

    }
    
    @Override
    public final void draw(BatchRenderer renderer, float delta){
        if(this.enabled){
            // With RenderConfig.debugEnabled set, drawSelf is called before the children are
            // drawn.
            if(RenderConfig.debugEnabled){
                this.drawSelf(renderer);
            }
            
            if(this.currentState != null){
                this.currentState.draw(renderer, delta);
            }
            
            if(this.activeChild != null){
                this.activeChild.draw(renderer, delta);
            }
            
        }
    }
    
    @Override
    public final boolean touchDown(float x, float y, int pointer){
        this.gesture.press();
        return true;
    }
    
    @Override
    public final void touchDragged(float x, float y){
        this.gesture.hitTest(x, y);
    }
    
    @Override
    public final void touchUp(float x, float y, int pointer){
        this.gesture.release();
    }
    
    @Override
    public void onClick(int index){
        // A click listener takes precedence, and the model and local state are left unchanged.
        if(this.clickListener != null){
            this.clickListener.onClick(this.clickIndex);
            return;
        }
        
        if(this.boundValue == null){
            // With no model bound, the switch just flips its own state.
            this.setEnabledState(!this.checked);
            return;
        }
        
        // While bound, a click only writes to the model when stateIndex is 0; other stateIndex
        // values ignore the click.
        if(this.stateIndex == 0){
            this.boundValue.setValue(!this.checked, this);
        }
        
    }
    
    public final void setEnabledState(boolean checked){
        this.checked = checked;
        this.currentState = (this.checked ? this.onState : this.offState);
    }
    
    private void applyValue(Boolean value){
        this.setEnabledState(value);
    }
    
    @Override
    public void dataChanged(Object oldValue, Object newValue){
        this.applyValue((Boolean)oldValue);
    }
}

package blob.buttons;

import blob.callback.TextListener;
import blob.anim.Empty;
import blob.anim.Flash;
import blob.anim.Timed;
import blob.annotation.MethodOrParamMarker;
import blob.containers.IntListener;
import blob.editor.BatchEdit;
import blob.gesture.TouchButton;
import blob.mixer37.MixerBase;
import blob.mixer34.Key;
import blob.mixer34.Node2;
import blob.mixer34.ParamNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.track.PathProvider;
import blob.ui.ClickListener;
import blob.ui.LongClickListener;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;

/**
 * Menu button bound to a boolean model. Mode decides whether click, long click, press or release
 * toggles the value.
 */
public class ToggleButton extends MenuButton implements ClickListener, LongClickListener, IntListener, DataListener {
    public ClickListener onClickListener;
    protected LongClickListener changeListener;
    public int clickIndex;
    public boolean inverted = false;
    /** A sticky button only turns on when clicked: a click while it shows on leaves it on. */
    public boolean sticky = false;
    @ToggleButton.Mode
    int mode = 0;
    private Model<Boolean> stateValue;
    private PathProvider pathProvider;
    /**
     * The gesture tracker reports back to this button as click and long-click listener.
     */
    private final TouchButton touch = new TouchButton(this, this, this);
    protected Timed effect = Empty.INSTANCE;
    
    public ToggleButton(ScreenManager context, @MethodOrParamMarker String labelName){
        super(context, labelName);
    }
    
    public ToggleButton(ScreenManager context, String labelName, String text){
        super(context, labelName, text);
    }
    
    public ToggleButton(ScreenManager context, String labelName, String text, byte extra) {
        super(context, labelName, text, null);
    }
    
    @Override
    public final void onSelect(int index){
        this.clickIndex = index;
    }
    
    public final void setChangeListener(LongClickListener longClickListener) {
        this.changeListener = longClickListener;
        this.refreshHover();
    }
    
    private void refreshHover() {
        boolean visible = true;
        // The indicator is shown only when a long-press action exists: a change listener, or mode
        // 1, where long click toggles.
        if(this.changeListener == null && this.mode != 1){
            visible = false;
        }
        
        this.setContextMenuVisible(visible);
    }
    
    @Override
    public final boolean getPriority(){
        // Cancels the pending gesture and clears the flash, then claims priority.
        this.touch.cancel();
        this.effect = Empty.INSTANCE;
        return true;
    }
    
    public Model<Boolean> getStateValue(){
        return this.stateValue;
    }
    
    /** Binds the state model: the button follows its changes and shows its value. */
    public final void bindState(Model<Boolean> model){
        if(model != this.stateValue && this.stateValue != null){
            this.stateValue.removeListener(this);
        }
        if(model != null && model != this.stateValue){
            model.addListener(this);
        }
        this.stateValue = model;
        this.pathProvider = PathProvider.ofBinding(this.stateValue);
        if(model != null){
            this.applyValue(model.getValue());
        }
    }
    
    /** Whether the button is drawn as a channel button; see setChannelMode. */
    private boolean channelMode;

    /**
     * Draws the button as a channel button or as a plain one: a channel button's style records
     * are looked up as "button channel &lt;style&gt;" (and "button enabled channel &lt;style&gt;").
     */
    public final void setChannelMode(boolean channel){
        if(channel == this.channelMode) return;
        String base = this.channelMode ? this.styleName.substring("channel".length()).trim() : this.styleName;
        this.channelMode = channel;
        this.requestStyle(channel ? ("channel " + base).trim() : base);
    }

    /** Gets the button's style requests first (a choice widget wrapping it); null applies them at once. */
    private TextListener textListener;

    /**
     * Hands the button's style requests to the listener, which applies them to the button
     * (through onText) with any change of its own.
     */
    public final void setTextListener(TextListener listener){
        this.textListener = listener;
    }

    /** Applies a style name, through the text listener when one is set. */
    protected final void requestStyle(String styleName){
        if(this.textListener != null){
            this.textListener.onText(styleName);
        }else{
            this.onText(styleName);
        }
    }

    public final void setMode(@ToggleButton.Mode int mode){
        this.mode = mode;
        this.refreshHover();
    }
    
    public final void bind(ParamNode node, Key key){
        this.bind(node, key.name);

    }
    
    public final void bind(ParamNode node, String childName){
        Node2 child = node.getChild(childName);
        if(child == null) {
            // A missing child hides the button.
            this.setStateValue(null);
        }else{
            this.bindState(child.getDefaultBinding());
            this.setStateValue(child.getDefaultBinding());
        }
        
    }
    
    public void setStateValue(Model<Boolean> model){
        this.setStateValue(model, true);
    }

    /**
     * Shows the button with the model's state and follows its changes, as setStateValue does; a
     * null model hides it.
     */
    public void setVisible(Model<Boolean> model){
        this.setStateValue(model);
    }

    /** Drops the state model bound now: the button stops listening to it and follows no model. */
    public void unbind(){
        if(this.stateValue != null){
            this.stateValue.removeListener(this);
            this.stateValue = null;
        }

        this.pathProvider = null;
    }
    
    public void bind(Model<Boolean> model){
        this.setStateValue(model);
    }

    /** Told, with the state model, of every change of the state model bound, now or later. */
    private java.util.function.Consumer<Model<Boolean>> stateListener;

    /** Tells the listener, with the state model, of every change of the state model bound, now or later. */
    public final void addChangeListener(java.util.function.Consumer<Model<Boolean>> listener){
        this.stateListener = listener;
    }

    /** Shows the model's text as the caption (same as bindLabel). */
    public void setLabelSource(Model<String> source){
        this.bindLabel(source);
    }
    
    /**
     * Same as bind(model): the toggle state follows the boolean model. Generic so that it erases
     * to bindValue(Object) and does not clash with ValueButton's bindValue(Model&lt;Integer&gt;).
     */
    public <M extends Object & Model<Boolean>> void bindValue(M model){
        this.bind(model);
    }

    /** Same as bind(node, childName), titled with the parameter's own label when it has one. */
    public final void bindModuleLabelled(ParamNode node, String childName){
        this.bind(node, childName);
        Node2 child = node.getChild(childName);
        if(child != null && child.getDefaultBinding() != null && child.getDefaultBinding().getLabel() != null) {
            this.setText(child.getDefaultBinding().getLabel());
        }
    }

    /** Sets the checked state, through applyValue. */
    public void setSelected(boolean selected){
        this.applyValue(selected);
    }
    
    /**
     * Rebinding releases the previous model's listener; the last model is released on dispose.
     */
    public void setStateValue(Model<Boolean> model, boolean updateVisibility){
        if(model != null){
            if(updateVisibility){
                this.setVisible(true);
            }
            
            this.bindState(model);
        }else if(updateVisibility){
            this.setVisible(false);
        }
        
    }
    
    @Override
    public void dispose(){
        this.touch.cancel();
        this.label.dispose();
        if(this.stateValue != null){
            this.stateValue.removeListener(this);
            this.stateValue = null;
        }
        
        this.pathProvider = null;
    }
    
    @Override
    protected final void drawBackground(BatchRenderer renderer){
        super.drawBackground(renderer);
        renderer.a(this.menuStyle.borderColor);
        this.effect.draw(renderer, this.pixelRegion);
    }
    
    @Override
    public boolean touchDown(float x, float y, int pointer){
        this.toggleOnHover();
        this.touch.setMode(pointer);
        // A flash strip along the bottom edge, at least 3 UNIT or three border widths tall, shows
        // only when a long press would do something.
        if(this.contextMenu.isVisible() || this.changeListener != null || this.pathProvider != null){
            Flash flash = new Flash();
            flash.layout(this.originX, this.originY, this.boundsWidth, Math.max(this.getBorderWidth() * 3.0F, Metrics.UNIT * 3.0F));
            this.effect = flash;
        }
        
        return true;
    }
    
    @Override
    public final void touchDragged(float x, float y){
        if(!this.touch.hitTest(x, y)){
            this.effect = Empty.INSTANCE;
        }
        
    }
    
    @Override
    public void touchUp(float x, float y, int pointer){
        this.toggleOnRelease();
        this.touch.release();
        this.effect = Empty.INSTANCE;
    }
    
    @Override
    public void onActivate(boolean active){
        super.onActivate(active);
        if(active && this.stateValue != null){
            // On activation, mode 7 forces the value true and mode 6 forces it false.
            if(this.mode == 7 && !this.stateValue.getValue()){
                this.stateValue.setValue(true, this);
            }else if(this.mode == 6 && this.stateValue.getValue()){
                this.stateValue.setValue(false, this);
            }
            
        }
    }
    
    @Override
    public void onClick(int index){
        this.toggleOnClick();
        if(this.onClickListener != null){
            this.onClickListener.onClick(this.clickIndex);
        }
        
    }
    
    @Override
    public void onLongClick(int index){
    
        this.effect = Empty.INSTANCE;
        boolean handled = this.toggleOnLongClick();
        if(this.changeListener != null){
            handled = true;
            this.changeListener.onLongClick(this.clickIndex);
        }
        
        // When nothing else handled the long click, a batch edit opens for the bound parameter
        // path.
        if(!handled && this.pathProvider != null){
            String path = this.pathProvider.getFullPath();
            MixerBase console = (new AssetRefs(this.screenMgr)).sounds.console;
            (new BatchEdit(this.screenMgr, path, console)).show();
        }
        
    }
    
    protected boolean toggleOnClick(){
        if(this.sticky && this.stateValue != null && this.stateValue.getValue() != this.inverted){
            return false;
        }
        // Click toggles only in modes 0 and 5; long click toggles only in modes 1 and 5.
        if(this.stateValue != null && (this.mode == 0 || this.mode == 5)){
            this.stateValue.setValue(!this.stateValue.getValue(), this);
            return true;
        }
        return false;
    }
    
    protected boolean toggleOnLongClick(){
        if(this.stateValue != null && (this.mode == 1 || this.mode == 5)){
            this.stateValue.setValue(!this.stateValue.getValue(), this);
            return true;
        }
        return false;
    }
    
    protected void toggleOnHover(){
        if(this.stateValue != null){
            // Mode 4 toggles on press, and mode 2 is momentary: true on press and false on
            // release.
            if(this.mode == 4){
                this.stateValue.setValue(!this.stateValue.getValue(), this);
            }else if(this.mode == 2){
                this.stateValue.setValue(true, this);
            }
            
        }
    }
    
    protected void toggleOnRelease(){
        if(this.mode == 2 && this.stateValue != null){
            this.stateValue.setValue(false, this);
        }
        
    }
    
    @Override
    public void dataChanged(Object oldValue, Object newValue){
        // The value applied is the listener's first argument.
        this.applyValue((Boolean)oldValue);
        if(this.stateListener != null){
            this.stateListener.accept(this.stateValue);
        }
    }
    
    public final void applyValue(Boolean value){
        if(this.inverted){
            // Inverted buttons show the opposite of the value; a null value would fail on
            // unboxing.
            this.updateEnabled(!value);
        }else{
            this.updateEnabled(value);
        }
        
    }
    
    public @interface Mode {
    }
    /**
     * Toggle whose label text follows the state, showing On or Off.
     */
    public static final class TextToggle extends ToggleButton {
        
        public TextToggle(ScreenManager context){
            super(context, "");
        }
        
        public TextToggle(ScreenManager context, String text){
            super(context, "text", text);
        }
        
        @Override
        public final void updateEnabled(boolean flag){
            super.updateEnabled(flag);
            if(flag){
                this.label.setText("On");
            }else{
                this.label.setText("Off");
            }
            
        }
        
        @Override
        public final void dataChanged(Object oldValue, Object newValue){
            super.applyValue((Boolean)oldValue);
        }
    }
}

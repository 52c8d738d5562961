/*
 * Binds the two range settings to "minValue" and "maxValue" in a settings object, shown in the
 * scale of the first control on the cell's first action slot. bind picks that control and runs a
 * task on the asset bus. The task either uses the control at once if it is active, or listens for
 * activation and activates it. onActiveChanged then builds the bindings. dispose undoes an
 * activation this page started; both sides lock on the page, so a task that runs after dispose
 * does nothing.
 */
package blob.align;

import blob.element.LayoutItem;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.controls.RangeSetting;
import blob.cell.Cell;
import blob.base2.DelegatingBinding;
import blob.control4.Control;
import blob.control4.ControlListener;
import blob.slots4.ActionSlot;
import blob.slots4.LayerList;
import blob.devson.JsonObject;
import blob.log3.Log;
import blob.pref.FloatPref;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

/**
 * A panel of two settings for the minimum and maximum value of an action.
 * */
public final class RangePage extends ActorPanel implements ClickListener, ControlListener {
    /** Message shown when a range setting is clicked while the range can't be edited */
    private String message;
    private final RangeSetting minValue=new RangeSetting(screenMgr,"Minimum value");
    private final RangeSetting maxValue=new RangeSetting(screenMgr,"Maximum value");
    private JsonObject settings;
    private Control action;
    /**
     * True once this page has started listening and activated the control itself, so dispose knows
     * to remove the listener and deactivate it.
     */
    private boolean pending;
    /**
     * Set under the lock in dispose. A queued bus task that sees it returns without touching the
     * control.
     */
    private boolean disposed;
    public RangePage(final ScreenManager manager) {
        super(manager);
        addChild(minValue);
        addChild(maxValue);
    }

    public void bind(Cell cell,JsonObject settings){
        this.settings=settings;
        // Only the first slot and its first layer are used, and bind reads slot 0 without checking
        // that it exists.
        final ActionSlot actionSlot=cell.getActionSlots().get(0);
        final LayerList<Control> list=actionSlot.layers;
        // With no control the labels are blanked and clicks only log the message.
        if(list.isEmpty()){
            message="Assign an action first";
            minValue.setLabelText("");
            maxValue.setLabelText("");
            minValue.onClickListener=this;
            maxValue.onClickListener=this;
            return;
        }
        action=list.get(0);
        final AssetRefs assets=new AssetRefs(screenMgr);
        assets.sounds.bus.execute(()->{
            synchronized(this){
                if(disposed) return;
                pending=false;
                // An inactive control is activated by this page and marked pending. An already
                // active one is bound at once, inside the same task.
                if(!action.active){
                    pending=true;
                    action.addListener(this);
                    action.activate();
                }else{
                    onActiveChanged(true);
                }
            }
        });
    }
    @Override public void dispose() {
        super.dispose();
        minValue.onClickListener=null;
        maxValue.onClickListener=null;
        // Pairs with the lock in the bus task, so setting disposed and checking pending cannot
        // interleave with that task.
        synchronized(this){
            disposed=true;
            if(pending){
                action.removeListener(this);
                action.deactivate();
            }
        }
    }

    @Override public LayoutItem createScene(){
        final LinearLayout layout=new HorizontalLayout(0,Metrics.gap);
        layout.addChild(minValue);
        layout.addChild(maxValue);
        return layout.build();
    }
    @Override public void onClick(int source){
        Log.log(screenMgr,message,0);
    }
    @Override public void onActiveChanged(boolean active) {
        // Deactivation events are ignored; bindings are built only once the control is active.
        if(!active) return;
        minValue.dispose();
        maxValue.dispose();
        final BaseScale mapping = action.getMapping();
        // A control without a mapping has no value scale, so the settings stay unbound and clicks
        // report the message.
        if(mapping==null){
            message="Action has no value";
            minValue.onClickListener=this;
            maxValue.onClickListener=this;
            return;
        }
        // Each binding keeps its float under its own key in settings and takes its display from a
        // wrapper around the mapping. The numbers 0 and 1 go to both the pref and the wrapper, for
        // minimum and maximum.
        final DelegatingBinding.OverrideDescriptorBinding minAdapter=new DelegatingBinding.OverrideDescriptorBinding<>(
            new FloatPref("minValue",settings,0),new RangeOffsetWrapper(mapping,0)
        );
        final DelegatingBinding.OverrideDescriptorBinding maxAdapter=new DelegatingBinding.OverrideDescriptorBinding<>(
            new FloatPref("maxValue",settings,1),new RangeOffsetWrapper(mapping,1)
        );
        minValue.bindRange(minAdapter);
        maxValue.bindRange(maxAdapter);
    }
    /**
     * A scale that reports a fixed value but converts and formats through the wrapped mapping, so
     * a range limit is shown in the action's own units and step.
     */
    static final class RangeOffsetWrapper extends BaseScale{
        private final BaseScale delegate;
        /** The value reported by {@link #getValue()} */
        private final float offset;
        private RangeOffsetWrapper(final BaseScale delegate,final float inOffset) {
            super(delegate.step);
            this.delegate=delegate;
            offset=inOffset;
        }
        /**
         * Returns the number given at construction, 0 or 1 here, instead of the mapping's live
         * value.
         */
        @Override public float getValue() {return offset;}
        @Override public float valueToPosition(final float rawValue){return delegate.valueToPosition(rawValue);}
        @Override public float fractionToRaw(final float fraction){return delegate.fractionToRaw(fraction);}
        @Override public String formatValue(final float actualValue){return delegate.formatValue(actualValue);}
        @Override public String formatNumber(final float actualValue){return delegate.formatNumber(actualValue);}
        @Override public String getUnit(){return delegate.getUnit();}
    }

    /**
     * Only activation changes matter to this page; value notifications and refreshes are ignored.
     */
    @Override public void notifyValue(final Object data, final int modState, final boolean consumed) {}
    @Override public void refresh() {}

}

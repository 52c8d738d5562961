/*
 * Binds a limiter effect to a PiaPanel: bypass, level, mix and pan controls, five switches each
 * tied to one value of the ratio model, a meter-mode selector, and a limit-mode light. The panel
 * also listens to the limit-mode model and switches the ring's skin lookup between two names when
 * it fires. bindItem forwards to the private load.
 */
package blob.dynamics.ui;

import blob.base2.FloatBoolConverter;
import blob.channel.ChannelPanelBase;
import blob.wing.PiaPanel;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.track.Track;
import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.mixer13.ParamKeys;
import blob.compressor4.LimitSection;
import blob.mixer34.DataModelNode;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;

public final class Limiter76 extends ChannelPanelBase implements DataListener {
    private final PiaPanel panel = new PiaPanel(screenMgr);
    private Model<Boolean> limitMode;

    public Limiter76(ScreenManager screenManager) {
        super(screenManager);
        addChild(panel);
    }
    
    private void load(BaseEffect effect, Track track) {
    	super.loadEffect(effect, track);
        panel.bypassControl.bindModel(effect.getEnabled());
        panel.levelControl.bindModel(effect.getGain());
        panel.mixControl.bindModel(effect.getMix());
        panel.panControl.bindModel(effect.getPan());
        // Each of the five switches compares the ratio model with one value, 0 through 4, so
        // switch1 corresponds to ratio 0 and switch5 to ratio 4.
        panel.switch1.bindValue(new FloatBoolConverter(effect.getRatio(), 0.0F));
        panel.switch2.bindValue(new FloatBoolConverter(effect.getRatio(), 1.0F));
        panel.switch3.bindValue(new FloatBoolConverter(effect.getRatio(), 2.0F));
        panel.switch4.bindValue(new FloatBoolConverter(effect.getRatio(), 3.0F));
        panel.switch5.bindValue(new FloatBoolConverter(effect.getRatio(), 4.0F));
        panel.meterSelector.bind(effect.getBinding(ParamKeys.Limiter.meterMode));
        if (limitMode != null) limitMode.removeListener(this);
        limitMode = effect.getBinding(LimitSection.LIMIT_MODE);
        // The listener is moved to the new model on each load and removed in dispose.
        limitMode.addListener(this);
        panel.switchLight.setChecked(limitMode);
        panel.meter.source = effect.inputs;
        // The skin is set from the current value during load, so the ring matches before any
        // change event arrives.
        updateSkin(limitMode.getValue());
    }
    
    @Override
    public final LayoutItem createContent() {
        return panel;
    }
    
    @Override
    public final void dispose() {
    	super.dispose();
    	if (limitMode != null) limitMode.removeListener(this);
    }
    
    private void updateSkin(Boolean enabled) {
        // The Boolean is unboxed here, so a null value throws a NullPointerException.
        if (enabled) {
            panel.piaRing.setLookup("ah_fx_76limit");
            // Both branches call onBoundsChanged right after the lookup is set.
            onBoundsChanged();
        } else {
            panel.piaRing.setLookup("ah_fx_76limit_w");
            onBoundsChanged();
        }
    }

    @Override
    public final void bindItem(BaseEffect node, Track track, MixerBase mixer) {
        load(node, track);        
    }
    
	@Override
	public final void dataChanged(Object oldValue, Object newValue) {
		// The first listener argument is cast to Boolean and passed on; a non-Boolean value throws
		// a ClassCastException.
		updateSkin((Boolean)oldValue);
	}
}

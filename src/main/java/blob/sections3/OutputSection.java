/*
 * Equalizer layout that LayoutFactory uses for Peq8, Portico5033 and Equalizer601 modules.
 * layoutItems takes one module target as a BandEditor and wraps its enabled model and bands in a
 * BandGroup for the EqualizerPanel. It binds an on button to the enabled model and two sliders to
 * the editor's on and out bindings. As in InputSection, an enabled rta control gets its delay
 * setting from the route found for the channel and effect index. createContent stacks the controls
 * in a column docked left of the equalizer.
 */
package blob.sections3;

import blob.equalizer4.BandEditor;
import blob.equalizer4.BandGroup;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.LinearLayout;
import blob.buttons.ToggleButton;
import blob.chart.EqualizerPanel;
import blob.screen2.ScreenManager;
import blob.element.LayoutItem;
import blob.mixer13.ParamKeys;
import blob.latency.DelayControl;
import blob.mixer10.ContentLayout;
import blob.routing16.RoutingOptions;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.fx4.ParamSlot;
import blob.rack2.Module;
import blob.settings.AppSettings;
import blob.aec.BarSlider;

import java.util.List;

public final class OutputSection extends ContentLayout {

	private final EqualizerPanel equalizer;
	private final ToggleButton onButton = new ToggleButton(screenMgr, "On");
	private final BarSlider sendLevel = new BarSlider(screenMgr);
	private final BarSlider sendPan = new BarSlider(screenMgr);
	/**
	 * Shared selection model from the asset references, given to the equalizer on every bind.
	 */
	private final Model< Integer > defaultValue = refs.sounds.selection.peqSelection;

	public OutputSection( ScreenManager c ){
		super(c);

		// The setting is read once, at construction, and passed to the equalizer as a plain
		// boolean.
		boolean smooth = refs.sounds.platform.userAppSettings.showPeqInfoDialog;
		equalizer = new EqualizerPanel( c, mixer, smooth );

		addChild(equalizer);
		addChild(onButton);
		addChild(sendLevel);
		addChild(sendPan);
	}

	@Override
	public void setExpanded( boolean bypassed ){
		// The flag is forwarded as the equalizer's bypass state.
		equalizer.setBypassed(bypassed);
	}

	@Override
	public void layoutItems( Module< ? > module, ParamSlot targetChannel, int effectIndex, MixerBase< ? > mixerModel ){
		// Unlike InputSection, the module type is not checked here; the chosen target must be a
		// BandEditor or the cast below throws.
		List< ? > bands = module.getTargets();
		DelayControl delay = mixer.rta;

		if( delay != null && delay.enabled.getValue() ){
			int sourceRef = ( (RoutingOptions) mixerModel.createLinker() ).findRouteValue( targetChannel.index, effectIndex );
			delay.delaySetting.setValue( sourceRef, this );
		}

		// fall back to the first band when the index is out of range
		int band = effectIndex >= bands.size() ? 0 : effectIndex;
		// Example: effectIndex 2 with two targets falls back to target 0.
		BandEditor editor = (BandEditor) bands.get(band);
		BandGroup group = new BandGroup( editor.getEnabled(), editor.bands );

		// These locals shadow the fields: mixer here is the equalizer panel, not the inherited
		// mixer.
		EqualizerPanel mixer = equalizer;
		Model< Integer > defaultValue = this.defaultValue;
		AppSettings settings = refs.sounds.currentPreset;
		mixer.bindData( group, defaultValue );
		onButton.bind( editor.getEnabled() );
		sendLevel.bind( editor.getBinding( ParamKeys.on ) );
		sendPan.attachSource( editor.getBinding( "out" ) );
	}
	
	@Override
	public LayoutItem createContent(){
		DockLayout dockable = new DockLayout(0.0F);
		LinearLayout builder = new ColumnLayout( 0, Metrics.gap );
		// The button's visibility is read only when the content is built, so it is added or left
		// out at that moment.
		if( onButton.isVisible() ) builder.addChild(onButton);
		builder.addChild(sendLevel);
		builder.addChild(sendPan);

		dockable.setLeft( builder.build() );
		dockable.center = equalizer;
		return dockable.build();
	}
}

/*
 * Layout for a Geq31 module. layoutItems takes one of the module's targets as a ParamGroup and
 * gives it to an expandable editor, and passes the mixer to an RTA window. When the mixer's rta
 * control is enabled, it also sets that control's delay setting to the route found for the channel
 * and effect index. createContent docks the RTA window on the left and the editor in the centre.
 */
package blob.sections3;

import blob.equalizer4.ParamGroup;
import blob.abs.DockLayout;
import blob.chart.Expandable;
import blob.screen2.ScreenManager;
import blob.geq.Geq31;
import blob.element.LayoutItem;
import blob.latency.DelayControl;
import blob.mixer10.ContentLayout;
import blob.routing16.RoutingOptions;
import blob.mixer37.MixerBase;
import blob.fx4.ParamSlot;
import blob.rack2.Module;
import blob.rta.RtaWindow;

import java.util.List;

// graphic-eq layout: a group editor with the RTA window docked to its left
public final class InputSection extends ContentLayout {

	private final Expandable gainSection;
	private final RtaWindow panSection;

	public InputSection( ScreenManager c ){
		super(c);
		// onActivated is called before gainSection and panSection are assigned.
		onActivated();
		gainSection = new Expandable(c);
		panSection = new RtaWindow(c);
		addChild(gainSection);
		addChild(panSection);
	}

	@Override
	public void setExpanded( boolean bypassed ){
		gainSection.setExpanded(bypassed);
	}

	@Override
	public void layoutItems( Module< ? > module, ParamSlot targetChannel, int effectIndex, MixerBase< ? > mixerModel ){
		// Any other module type leaves the layout unchanged.
		if( !( module instanceof Geq31 ) ) return;

		Geq31 geq = (Geq31) module;
		DelayControl delay = mixer.rta;
		List< ? > bands = geq.getTargets();

		if( delay != null && delay.enabled.getValue() ){
			int sourceRef = ( (RoutingOptions) mixerModel.createLinker() ).findRouteValue( targetChannel.index, effectIndex );
			delay.delaySetting.setValue( sourceRef, this );
		}

		// fall back to the first group when the index is out of range
		int band = effectIndex >= bands.size() ? 0 : effectIndex;
		// Each target must be a ParamGroup. Example: effectIndex 5 with three targets falls back
		// to target 0.
		ParamGroup group = (ParamGroup) bands.get(band);
		gainSection.setData(group, mixer);
		panSection.setMixer(mixer);
	}

	@Override
	public LayoutItem createContent(){
		DockLayout row = new DockLayout(0.0F);
		row.setLeft(panSection);
		row.center = gainSection;
		return row.build();
	}
}

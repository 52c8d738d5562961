/*
 * Copies one mix slot's settings into another across every non-auxiliary channel. route looks up
 * the target mix and switches its main on model off. For each channel it resolves the source slot,
 * or a fixed fader level, and the target slot, then copies enabled, tap, level and gain wherever
 * both sides have them. A RouteException is thrown when the target is unknown or no channel had
 * both a source and a non-empty target.
 */
package blob.routing4;

import blob.adapter2.DataAdapter;
import blob.mixer37.MixerBase;
import blob.controls3.ChannelBase;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.track.Track;

public final class MixRouter {
	
	private final MixerBase<?> session;
	
	public MixRouter(MixerBase<?> mixerBase) {
		session = mixerBase;
	}
	
	public final void route(int source, int target) throws RouteException {
		
		Track targetMix;
		if((targetMix = session.findChannelBySlot(target)) == null) {
			throw new RouteException("Target mix not found " + String.valueOf(target));
		}
		// Switched off before copying and left off even when the route then fails.
		targetMix.mainMix.on.setValue(false, this);
		
		boolean didRoute = false;
		for(Track t : session.channels) {											
			if(t.isAuxiliary()) continue;			
			
			ChannelBase src = resolve(t, source);
			if(src == null) continue;
								
			ChannelBase dest = session.resolveSlot(t, target, false, false);
			if(!dest.isEmpty()) {
				didRoute = true;
				if(dest.enabled != null && src.enabled != null) {
					dest.enabled.setValue(src.enabled.getValue(), this);
				}
				if(dest.channel != null && src.channel != null) {
					if(dest.channel.tap != null && src.channel.tap != null)
						dest.channel.tap.setValue(src.channel.tap.getValue(), this);
				}
				if(dest.level != null && src.level != null) {
					dest.level.setValue(src.level.getValue(), this);
				}
				if(dest.gain != null && src.gain != null) {
					dest.gain.setValue(src.gain.getValue(), this);
				}
				try {
					// A 15 ms pause after each copied channel; an interrupt only cuts the pause
					// short.
					Thread.sleep(15);
				} catch (InterruptedException e) {

				}
			}
		}
		
		if(!didRoute) {
			throw new RouteException("Source and Target not compatible");
		}		
	}
	
	private ChannelBase resolve(Track t, int source) {

			// special source values stand for a fixed fader level
			if(source == -2147483647)
				return constantRoute(t, -128);
			else if(source == -2147483646)
				return constantRoute(t, 0);
			else {
				ChannelBase src = session.resolveSlot(t, source, false, false);
				if(src.isEmpty()) {
					return null;
				}
				else
					return src;				
			}
	}
	
	@SuppressWarnings("unchecked")
	private static ChannelBase constantRoute(Track t, float value) {		
		BaseScale info = t.mainMix.fader.getInfo();
		// The level is converted to a position and back with the channel's own fader scale before
		// being wrapped in a standalone model.
		float position = info.valueToPosition(value);
		float returnedValue = info.fractionToValue(position);
		Model<Float> p = DataAdapter.ofNumber(returnedValue, info);
		ChannelBase z = new ChannelBase(null, p, null, null, null);
		return z;
	}
	


}

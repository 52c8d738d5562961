/*
 * Builds a four-band distortion module in which band i binds to its own bank slot i, rather than
 * all bands sharing slot 0. reset() constructs each band, binds it, and collects the bands into a
 * list node added under a page key.
 */
package blob.effects4;

import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.params9.PiecewiseParam;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class HarmonicsModule extends BaseEffect {

	@Override
	public final String 			getModuleName() {
		return "M harmonics";
	}
	

	@Override
	public final void	reset() {
		
		DataModelNode bandList = new ListNode<>(Propagator.class);

		for (int i = 0; i < 4; i++) {
			HarmonicsBand band = new HarmonicsBand(i);
			// The loop relies on the bank exposing slots 0 through 3.
			EffectHost.Slot slot = bank.getSlot(i);
			band.bindParams(slot);
			bandList.addChild(band, false);
		}
		
		// The page key is written with its full name because the ParamKeys imported above is a
		// different class with the same simple name.
		addNode(bandList, blob.fx4.ParamKeys.pageKey);
	}
	
	
	@Override
	public final ModuleCategory	getCategory() {
		return ModuleCategory.DISTORTION;
	}
	

	protected HarmonicsModule(EffectHost host) {
		super(host);
	}
	
	
	public static final class HarmonicsBand extends Propagator.NumberedTarget {
		
		/**
		 * The constructor binds nothing, so this must run before the band is used; reset() calls
		 * it before adding each band to the list.
		 */
		public final void	bindParams(EffectHost.Slot slot) {
			setParam(ParamKeys.on, slot.getParam("on").toggleBinding("On", 1));
			setParam("inGain", slot.getParam("inGain").floatBinding(new PiecewiseParam(new float[] {-100,-25,0,0},			" dB", 0, "In Gain", 0.5f)));
			setParam("harmonics", slot.getParam("harmonics").sliderBinding("Harmonics",0f,1f,0.1f,false,"",1,0.5f));
			setParam("drive", slot.getParam("drive").sliderBinding("Drive",10f,100f,1f,false," %",0,0.5f));
			setParam("shape", slot.getParam("shape").sliderBinding("Shape",-50f,50f,0.1f,false," %",1,0.5f));
			setParam(ParamKeys.mix, slot.getParam("mix").sliderBinding("Mix",0f,100f,1f,false," %",0,1f));
			setParam("outGain", slot.getParam("outGain").floatBinding(new PiecewiseParam(new float[] {-100,-25,0,0},	" dB", 0, "Out Gain",0.5f)));
		}
		
		public HarmonicsBand(int bandId) {
			super(bandId);
		}
	}
}

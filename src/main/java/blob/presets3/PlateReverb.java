/*
 * Builds the plate reverb page with pre-delay, decay, plate type, shape, modulation and hi- and
 * lo-cut controls. It also builds a list of six echo taps under a master Echoes toggle.
 * buildTapParams fills one tap from fixed offsets, so the tap index alone decides which bank
 * parameters the tap uses.
 */
package blob.presets3;

import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.model3.Model;
import blob.rack2.ModuleCategory;
import blob.modules5.ModulePage;
import blob.mixer13.ParamKeys;
import blob.rack4.Rack;
import blob.range.LogScaleRange;

public final class PlateReverb extends ModulePage<Rack<?>>
{
	public PlateReverb(Rack<?> rack) {
		super(rack);
	}

	@Override
	public final void reset()
	{
		setParam( "pDly", bank.params[ 1].sliderBinding( "Pre Delay", 0, 170, 1, false, " ms", 0, 0));
		// Decay uses a logarithmic range from 100 to 30000 instead of a linear slider.
		setParam( "decay", bank.params[ 14].floatBinding( new LogScaleRange( 100, 30000,
			"Decay")));
		setParam( "type", bank.params[ 28].bindEnum( "Type", new String[] {"Chrome", "Steel", "Bright", "Dark",
			"Dark Voc", "XL Plate", "Vocal Focus", "Small Plate", "Ambience", "Classic", "Impact"}, 0));
		setParam( "diff", bank.params[ 4].sliderBinding( "Diffusion", 0, 100, 1, false, " %", 0, 0));
		setParam( "size", bank.params[ 5].sliderBinding( "Size", 0, 100, 1, false, " %", 0, 0));
		setParam( "shape", bank.params[ 6].sliderBinding( "Shape", 0, 100, 1, false, " %", 0, 0));
		setParam( "w", bank.params[ 42].sliderBinding( "Width", 0, 100, 1, false, " %", 0, 0));
		setParam( "pos", bank.params[ 46].sliderBinding( "Position", 0, 100, 1, false, " %", 0, 0));
		setParam( "modSpeed", bank.params[ 19].sliderBinding( "Speed", 0, 100, 1, false,
			" %", 0, 0));
		setParam( "modDepth", bank.params[ 20].sliderBinding( "Depth", 0, 100, 1, false,
			" %", 0, 0));
		// In bank order, lo-cut is param 21 and hi-cut is 22.
		setParam( "hi", bank.params[ 22].floatBinding( new SpacesReverb.LabeledRange( 1000, 20000, "Hi-Cut")));
		setParam( "lc", bank.params[ 21].floatBinding( new SpacesReverb.LabeledRange( 20, 1000, "Lo-Cut")));

		setParam( "echoesOn", bank.params[ 51].toggleBinding( "Echoes", 1));
		DataModelNode echoes = new ListModel();
		echoes.getProperties().key = "echoes";
		// Taps 0–5 together occupy time and gain params 30–41 and on switches 52–57, just after
		// the Echoes toggle at 51.
		for (int i = 0; i < 6; i++)
			echoes.addChild( buildTapParams( i), false);
		addChild( echoes, false);
	}

	private DataModelNode buildTapParams(int echoIdx)
	{
		DataModelNode tap = new DataModelNode();
		// each echo tap uses a time/gain parameter pair
		tap.setParam( "t", bank.params[ 30 + echoIdx * 2].sliderBinding( "Time", 0, 200, 1,
			false, " ms", 0, 0));
		// Tap i takes time at 30+2i and gain at 31+2i, so tap 2 uses 34 and 35, and tap 5 ends at
		// 41, one below Width at 42.
		Model gainModel = bank.params[ 31 + echoIdx * 2].sliderBinding( "Gain", -40, 10, 0.5f,
			" dB", 1, 0);
		tap.setParam( ParamKeys.gain, gainModel);
		Model onModel = bank.params[ 52 + echoIdx].switchBinding( null, 0, 1);
		tap.setParam( ParamKeys.on, onModel);
		return tap;
	}

	@Override
	public final String getModuleName()
	{
		return "Plate Reverb";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.REVERB;
	}
}

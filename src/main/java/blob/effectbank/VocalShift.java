/*
 * Defines a pitch-shift page with two channels, L and R, each holding semitone, cent and octave
 * controls, plus shared Width and Link controls; reset builds the whole tree.
 */
package blob.effectbank;

import blob.mixer34.DataModelNode;
import blob.fx4.ParamKeys;
import blob.rack2.ModuleCategory;
import blob.modules5.ModulePage;
import blob.nodes2.Node2;
import blob.rack4.Rack;

public final class VocalShift extends ModulePage<Rack<?>>
{

	public VocalShift(EffectPatch effectPatch) {
		super(effectPatch);
	}

	@Override
	public final void reset()
	{
		// Channel parameter blocks start at 0 and 3, so L uses params 0–2, R uses 3–5, and Width
		// and Link take 6 and 7.
		DataModelNode channel = createChannel( 0);
		Node2 properties = channel.getProperties();
		properties.name = "L";
		properties.key = "l";
		addChild( channel, false);
		channel = createChannel( 3);
		properties = channel.getProperties();
		properties.name = "R";
		properties.key = "r";
		addChild( channel, false);
		setParam( "w", this.bank.params[ 6].knobBinding( "Width"));
		setParam( ParamKeys.linkKey, this.bank.params[ 7].toggleBinding( "Link", 1));
	}

	private DataModelNode createChannel( int paramSetId)
	{
		DataModelNode node = new DataModelNode();
		// Within a block the cents control sits at the base index, semitones at base+1 and octave
		// at base+2, so base 3 gives cents 3, semi 4 and octave 5.
		node.setParam( "sem", bank.params[ paramSetId + 1].sliderBinding( "Semi", -12, 12, 0.2f, false, "", 0, 0.5f));
		node.setParam( "ce", bank.params[ paramSetId].sliderBinding( "Cents", -6.25f, 6.25f, 0.05f, false, "", 0, 0.5f));
		node.setParam( "oct", bank.params[ paramSetId + 2].toggleBinding( "Oct", -1));
		return node;
	}

	@Override
	public final String getModuleName()
	{
		return "VS1 Vocal Shift";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.PITCH;
	}
}

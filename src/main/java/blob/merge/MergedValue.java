/*
 * Mixes two mic inputs into one: for gain, phantom and label (the label going to
 * setPhantomBinding), when both inputs have a value the result binds a MultiBinding over the pair,
 * otherwise it takes the primary's value alone, which may itself be null.
 */
package blob.merge;

import blob.base2.MultiBinding;
import blob.mixer37.MicInput;
import blob.model3.Model;

import java.util.Arrays;

public final class MergedValue extends MicInput{
	public MergedValue(MicInput primary, MicInput secondary) {
		if(primary.gain==null|secondary.gain==null) setGain(primary.gain);
		else setGain(new MultiBinding(Arrays.<Model<Float>>asList(primary.gain,secondary.gain)));
		
		if(primary.phantom==null|secondary.phantom==null) setPhantom(primary.phantom);
		else setPhantom(new MultiBinding(Arrays.<Model<Boolean>>asList(primary.phantom,secondary.phantom)));
		
		if(primary.getLabel()==null|secondary.getLabel()==null) setPhantomBinding(primary.getLabel());
		else setPhantomBinding(new MultiBinding(Arrays.<Model<Boolean>>asList(primary.getLabel(),secondary.getLabel())));
	}
}

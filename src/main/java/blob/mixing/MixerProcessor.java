/*
 * Maps a profile's processing settings onto a mixer through a toggleable processor and an optional
 * integer control. applyParams reads and validates "processingType" from the top-level object and
 * keeps it in a field. process later selects that channel and then, if the channel id belongs to
 * the brand's models, sets the control's model to a matching choice. applyParams must run before
 * process, since otherwise process selects channel 0, the field's default.
 */
package blob.mixing;

import blob.choice.TextChoice;
import blob.effect7.IntControl;
import blob.effect7.Toggleable;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.mixer15.BaseMixer;
import blob.model3.Model;
import blob.mixer13.ParamKeys;

public class MixerProcessor implements ProcessingHandler {
	
	private final Toggleable processor;
	private final IntControl mixerRef;
	private int processingType;
	
	public MixerProcessor(Toggleable processor, IntControl mixer) {
		this.processor = processor;
		this.mixerRef = mixer;
	}
	
	@Override public final boolean isActive() {
		return this.processor != null;
	}
	
	@Override public final void applyParams(int consoleId, int fileid, JsonObject toplevel) throws DevsonException {
		// -1 is the default that marks a missing key, so a stored type of -1 cannot be told apart
		// from an absent one.
		processingType = toplevel.getInt("processingType", -1);
		if (processingType == -1) throw new DevsonException("Processing type missing");
		// An incompatible type is only rejected when consoleId and fileid differ; when they are
		// equal, any type passes.
		if (!processor.isChannelEnabled(processingType) && consoleId != fileid) { // file mixer file check 
			throw new DevsonException("Processing type not compatible with mixer");
		}
	}
	
	@Override 
	public void process(boolean bypass, MixerBase<?> base, int channelid, JsonObject fx, JsonObject levels) {
		if (bypass) return ;
		// The channel is selected before the source and model checks, so it happens even when no
		// value is set afterwards.
		this.processor.selectChannel(this.processingType);
		
		if (!hasMatchingSource(base, channelid)) return; 
		if (this.mixerRef == null) return;
		final Model model;
		if ((model = this.mixerRef.getIntSource()) == null) return;
		
		// Integer.MIN_VALUE is the default for a missing key; the model changes only if some
		// choice has that exact value, and the first match wins.
		final int value = fx.getInt(ParamKeys.model.name, Integer.MIN_VALUE);
		for (TextChoice choice : model.getInfo().getChoices()) {
			if (choice.choiceValue == value) {
				model.setValue(Integer.valueOf(choice.choiceValue), this);
				return;
			}
		}
	}
	
	/**
	 * Returns true if channelid equals the id of any model in the context mixer's brand list, and
	 * false for an empty list.
	 */
	protected static boolean hasMatchingSource(MixerBase<?> base, int channelid) {
		for (final BaseMixer mixer : base.getContext().mixer.getBrand().models) {
			if (mixer.getId() == channelid) return true;
		}
		return false;
	}
	
}

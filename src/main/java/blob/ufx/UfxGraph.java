package blob.ufx;

import blob.colors.ColorTable;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;
import blob.device10.PartBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Mixer layout whose channel counts depend on the hardware model and
 * variant; model 28 adds the UFX send and return channels.
 */
public final class UfxGraph extends AbstractMixer {

	public UfxGraph (final PartBase library) {
		super ();
		final var variant = library.index;
		// Model 28 adds the UFX send and return nodes and always uses six matrix outputs.
		final var gen1 = library.mixer.getId () == 28;
		if (gen1) {
			if (variant == 0) {
				this.maxInputs = 16;
				this.maxOutputs = 12;
			} else if (variant == 1) {
				this.maxInputs = 24;
				this.maxOutputs = 14;
			} else if (variant == 2) {
				this.maxInputs = 32;
				this.maxOutputs = 16;
			}
		} else if (variant == 0 || variant == 3) {
			this.maxInputs = 16;
			this.maxOutputs = 12;
		} else if (variant == 1) {
			this.maxInputs = 24;
			this.maxOutputs = 14;
		} else if (variant == 2) {
			this.maxInputs = 32;
			this.maxOutputs = 16;
		}
		this.inputType.length = 48;
		this.fxReturnType.length = 8;
		this.fxReturnType.stereo = true;
		this.fxSendType.length = 4;
		this.mixType.length = 12;
		this.groupType.length = 12;
		this.matrixType.length = 3;
		// The matrix width becomes 6 on model 28 or when the mtxM setting is true, and stays at 3
		// otherwise.
		if (gen1 || library.getSettings().getBoolean ("mtxM", false)) {
			this.matrixType.length = 6;
		}
		this.mainType.length = 1;
		this.mainType.stereo = true;
		this.dcaType.length = 8;
		this.inputType.addRoute (this.mixType);
		this.inputType.addRoute (this.groupType);
		this.inputType.addRoute (this.fxSendType);
		this.groupType.addRoute (this.mixType);
		this.groupType.addRoute (this.fxSendType);
		this.groupType.addRoute (this.matrixType);
		if (gen1) {
			this.sendNode.stereo = true;
			this.sendNode.length = 4;
			// Must come after the fxSendType route is added, because the send node is inserted
			// directly after it.
			this.inputType.insertAfter (this.fxSendType, this.sendNode);
			this.groupType.insertAfter (this.fxSendType, this.sendNode);
			this.returnNode.stereo = true;
			this.returnNode.length = 4;
			// Shares the input route list object, so routes added later to inputs also apply here.
			this.returnNode.routes = this.inputType.routes;
		}
		this.fxReturnType.routes = this.inputType.routes;
		this.mixType.addRoute (this.matrixType);
		this.mainType.routes = this.mixType.routes;
		// Runs last, after every width and route has been set.
		reindex ();
	}

	/** Extra FX return and send nodes, used only on model 28. */
	public Channel returnNode = new Channel ("UFX Ret", "UFX R", 102, 3);
	public Channel sendNode = new Channel ("UFX Snd", "UFX", 101, 2);

	/**
	 * The blocks under the names the mixer38 device reads them by when it shows or hides channels
	 * by the bus config ("bc", controls2.PaflMixControls): the 12 buses are split into groups (the
	 * group count) and mixes (12 minus it), and the bus stereo mask takes one bit per shown group,
	 * then per shown mix, then per matrix (PaflMixControls.packBits).
	 */
	public final Channel inputs = groupType, returns = mixType, groups = matrixType;

	/** Maximum input channel count for the detected hardware variant. */
	public int maxInputs;
	public int maxOutputs;

	@Override
	public final List<Channel> allChannels () {
		final var types = new ArrayList<Channel> ();
		types.add (this.inputType);
		types.add (this.fxReturnType);
		addIfNonEmpty (this.returnNode, types);
		types.add (this.mixType);
		types.add (this.groupType);
		types.add (this.fxSendType);
		addIfNonEmpty (this.sendNode, types);
		types.add (this.matrixType);
		types.add (this.mainType);
		types.add (this.dcaType);
		return types;
	}

	@Override
	public final int totalWidth () {
		// Adds the two extra nodes' widths to the base total.
		return super.totalWidth () + this.returnNode.length + this.sendNode.length;
	}

	@Override
	public final float defaultLevel () {
		return 18.0f;
	}

	@Override
	public final ConsoleSpec createLayout () {
		return new ColorTable ();
	}

	@Override
	public final String describe () {
		return "sq";
	}

}

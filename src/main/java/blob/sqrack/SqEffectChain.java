/*
 * Represents one SQ effect slot. The constructor creates one OptionFactory per params entry, each
 * tied to this bank's routing path and registered with the controller. It also sets up the
 * modulator value: its callback either stores a value directly when the mixer is ready, or
 * forwards it, with this chain's bank index, to a FxPresets ValueSink. findModule turns a numeric
 * module id into a new module page. getChannels passes the ordered list of ids it offers to
 * buildChannels.
 */
package blob.sqrack;

import blob.mixer14.Channel;
import blob.mixer37.MixerBase;
import blob.effect.Flanger;
import blob.effect.SmrHallReverb;
import blob.effect.SmrPlateReverb;
import blob.effect.SmrRoomReverb;
import blob.paths.EventRouter;
import blob.modules5.BbdDelayPage;
import blob.modules5.ChorusEffect;
import blob.modules5.ChorusPage;
import blob.modules5.DeEsserPage;
import blob.modules5.DelayEffect;
import blob.modules5.DoublerPage;
import blob.modules5.DynEq4;
import blob.modules5.Hypabass;
import blob.modules5.MultiBand3;
import blob.modules5.MultiBand4;
import blob.modules5.MultiBandComp;
import blob.modules5.Phaser12Effect;
import blob.modules5.ReverbEffect;
import blob.modules5.SmrEmt;
import blob.modules5.SpaceEcho;
import blob.rack4.Rack;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.od.OptionFactory;
import blob.mixer21.ChannelStrings;
import blob.rack2.EmptyRack;
import blob.rack2.Module;
import blob.rack2.ModuleInfo;
import blob.show.FxPresets;
import blob.show.ValueSink;
import blob.base2.ActionValue;

import java.io.IOException;

public class SqEffectChain extends Rack<MixerBase<?>> {
	/**
	 * Either port may be null; getBankType checks both before reading group.
	 */
	public final Channel inputPort;
	public final Channel outputPort;

	/**
	 * 1 for a slot on the UFX channels (its input the UFX sends, group 101, or its output the UFX
	 * returns, group 102, as ufx.UfxGraph numbers them), 0 for an FX rack slot.
	 */
	@Override
	public final int getBankType() {
		// For example, an input port in group 101 gives 1 even when outputPort is null.
		boolean ufx = (inputPort != null && inputPort.group == 101) || (outputPort != null && outputPort.group == 102);
		return ufx ? 1 : 0;
	}

	public SqEffectChain(blob.rack2.Rack<?> parent, int index, int baseSlot, int pageCount, MixerBase<?> mixer, ChannelStrings strings, Model<Float> level, Channel inputPort, Channel outputPort) {
		super(parent, index, baseSlot, new OptionFactory[pageCount], mixer);
		// Stored first, so level is set before any parameter or modulator exists.
		this.level = level;
		this.inputPort = inputPort;
		this.outputPort = outputPort;
		EventRouter controller = mixer.getController();
		// Each parameter starts at 0, and its path comes from the bank index and the slot number,
		// so slot 2 of bank 5 uses getRoutingPath(5, 2).
		for (int i = 0; i < params.length; i++) {
			OptionFactory pref = new OptionFactory(controller, strings.getRoutingPath(getBankIndex(), i), 0);
			params[i] = pref;
			controller.addHandler(pref);
		}

		modulator = new ActionValue<>(0, null, value -> {
			if (mixer.isReady()) {
				modulator.setValue(value, null);
			}
			else {
				// When the mixer is not ready, the value goes to the preset sink instead of being
				// stored here.
				ValueSink sink = mixer.locator.getAs(FxPresets.class, ValueSink.class);
				// With no sink registered, the value is dropped silently.
				if (sink == null) {
					return;
				}
				try {
					sink.setValue(getBankIndex(), value);
				}
				catch (IOException e) {
					// The error is printed and not rethrown, so the caller is not told the write
					// failed.
					e.printStackTrace();
				}
				return;
			}
		});
		// The listener is attached before the initial value of 4 is set below.
		modulator.addListener((DataListener) this);
		modulator.setValue(4, null);
	}

	@Override
	public Module<?> findModule(int id) {
		// Ids without a case, such as 1, 6 or 10, return null, and callers must handle that; every
		// call returns a new module.
		switch (id) {
			case 0: return new EmptyRack(this);
			case 2: return new SmrPlateReverb(this);
			case 3: return new SmrHallReverb(this);
			case 4: return new SmrEmt(this);
			case 5: return new SmrRoomReverb(this);
			case 7: return new Flanger(this);
			case 8: return new ChorusPage(this);
			case 9: return new DoublerPage(this);
			case 12: return new ChorusEffect(this);
			case 13: return new Hypabass(this);
			case 14: return new ReverbEffect(this);
			case 16: return new Phaser12Effect(this);
			case 21: return new DeEsserPage(this);
			// The dynamic EQ and multiband modules each get a new offsets object on every call.
			case 28: return new DynEq4(this, new DynEq4.ChannelOffsets());
			case 29: return new MultiBand4(this, new MultiBandComp.BandOffsets());
			case 30: return new MultiBand3(this, new MultiBandComp.BandOffsets());
			case 34: return new BbdDelayPage(this);
			case 35: return new DelayEffect<>(this);
			case 36: return new SpaceEcho(this);
			default: return null;
		}
	}

	@Override
	public ModuleInfo[] getChannels() {
		// All 19 ids listed here have a case in findModule; for example, 0x23 is 35 (DelayEffect)
		// and 0x00 is 0 (EmptyRack). The order here is the order passed to buildChannels.
		return buildChannels(new int[] {
			0x04, 0x03, 0x02, 0x05,
			0x23, 0x09, 0x08, 0x07,
			0x0C, 0x0E, 0x0D, 0x15,
			0x1C, 0x1E, 0x1D, 0x10,
			0x22, 0x24, 0x00,
		});
	}
}

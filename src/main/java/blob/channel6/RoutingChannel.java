/*
 * A track with no preamp that is never auxiliary. When the base lookup finds no effect, it
 * resolves one from the first insert's primary index. That index picks an effect module and, for
 * multi-channel effects, one of its targets.
 */
package blob.channel6;

import blob.util2.SerialExecutor;
import blob.effects6.MultiChannelEffect;
import blob.effect7.EffectSpec;
import blob.effect7.IntControl;
import blob.dynamics7.GateModule;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.track.Track;

import java.util.List;

public final class RoutingChannel extends Track {

	public RoutingChannel(final SerialExecutor executor) {
		super(executor);
	}

	@Override
	public final IntControl getRawGate() {
		// Casts the gate, so getGate must return a GateModule or this throws ClassCastException.
		return (GateModule) this.getGate();
	}

	@Override
	public final EffectSpec getEffectFor(final MixerBase<?> mixer) {
		final EffectSpec primary;
		if ((primary = super.getEffectFor(mixer)) != null) {
			return primary;
		}
		if (this.inserts.length == 0) {
			return null;
		}
		final int intValue;
		// Only values 1 to 16 pick an effect. A value of 0, or any value above 16, gives none.
		if ((intValue = this.inserts[0].processor.getPrimaryIndex().getValue().intValue()) == 0 || intValue > 16) {
			return null;
		}
		// each effect slot covers two values; an even value picks the second target if there is one
		final Module module;
		if (!((module = mixer.effects.modules.get((intValue - 1) / 2)) instanceof MultiChannelEffect)) {
			return null;
		}
		final List targets;
		// Trace: value 3 gives module 1 and target 0. Value 4 gives module 1 and target 1, but
		// only if that module has more than one target.
		int index = (((targets = module.getTargets()).size() > 1 && intValue % 2 == 0) ? 1 : 0);
		return (EffectSpec) targets.get(index);
	}

	@Override
	public final boolean hasPreamp() {
		return false;
	}

	@Override
	public final boolean isAuxiliary() {
		return false;
	}
}

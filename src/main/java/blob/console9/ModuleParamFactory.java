/*
 * Builds the main-mix send group for a channel: fader level, mute handling, optional pan and
 * stereo controls, and one tap send per position of every routed segment. When hasChannel(13) is
 * false, the group is returned with an empty send array and nothing else set.
 */
package blob.console9;

import blob.no.GraphNodeFactory;

import java.util.ArrayList;
import java.util.List;

public final class ModuleParamFactory extends blob.sends.SendGroupBuilder<GraphNodeFactory> {
	public ModuleParamFactory(GraphNodeFactory nodeFactory) {
		super(nodeFactory);
	}

	@Override
	public final blob.sends.SendGroup create() {
		blob.sends.SendGroup group = new blob.sends.SendGroup();
		if (!this.factory.hasChannel(13)) {
			group.sends = new blob.sends.SendSlot[0];
			return group;
		}
		group.setFader(this.floatParam(this.factory.graphLinker.faderLevel(), this.io.levelScale));
		blob.model3.Model rmModel = this.boolParam(this.factory.graphLinker.muteSwitch(), false);
		// Channel number 8 drives its on state straight from the inverted mute switch. Other
		// channels store both models under "rm" and "ms", which ToggleBinder looks up, and invert
		// a read-write binding of the two.
		if (this.factory.channel.number == 8) {
			group.setOn(new blob.base2.NotBinding(rmModel));
		} else {
			group.setParam("rm", rmModel).setPinned().setPayload(false);
			blob.model3.Model msModel = this.boolParam(this.factory.graphLinker.muteStatus(), false);
			group.setParam("ms", msModel).setPinned().setPayload(false);
			group.setOn(new blob.base2.NotBinding(new blob.base2.ReadWriteBinding<>(msModel, rmModel)));
		}
		if (this.factory.hasChannel(6)) {
			group.setPan(this.floatParam(this.factory.graphLinker.faderPan(), this.io.pan));
			group.setStereo(this.boolParam(this.factory.graphLinker.faderStereoIn(), true));
			group.setMono(this.boolParam(this.factory.graphLinker.faderMonoIn(), false));
			group.setMonoLevel(this.floatParam(this.factory.graphLinker.faderImage(), this.io.levelScale));
		}
		List<blob.sends.SendSlot> list = new ArrayList<>();
		// Sends are appended segment by segment in route order. Segments of length 2 and 4
		// therefore yield six sends, numbered from each segment's own start.
		for (blob.mixer14.Segment segment : this.factory.channel.routes) {
			blob.sends.SendSlotFactory slotFactory = new TapParamFactory(this.factory, segment.channel);
			for (int i = 0; i < segment.channel.length; ++i) {
				list.add(slotFactory.getSendAt(i));
			}
		}
		group.sends = list.toArray(new blob.sends.SendSlot[0]);
		return group;
	}
}

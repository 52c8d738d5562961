/*
 * Send-slot builder that EffectChain.createExtra configures with its copy and routing options.
 */
package blob.selectors2;

import blob.eq.ChannelStageBuilder;
import blob.chain4.EffectChain;
import blob.mixer14.Channel;
import blob.processors2.DynamicsProcessor;
import blob.model3.Model;
import blob.sends.SendGroup;
import blob.sends.SendSlot;
import blob.text2.TextSpec;

/** Creates a channel's send slot together with its send level parameter. */
public final class SendAssigner extends ChannelStageBuilder<DynamicsProcessor> {

	public SendAssigner(EffectChain context) {
		super(context);
	}

	@Override public final SendSlot createInputSlot(Channel channel, SendGroup group) {
		TextSpec dataSource = factory.dataSource;
		// The slot output is the channel's last index: start 4 and length 2 give 5. The level
		// label comes from the first index, and the level is registered with the chain's lookup.
		int output = channel.start + channel.length - 1;
		SendSlot slot = new SendSlot(output);
		Model<Float> level = paramSource.forFloatDefault(dataSource.labelFor(channel.start), io.getScale("mSend"));
		slot.setLevel(level);
		factory.lookup.addHandler(level);
		return slot;
	}
}

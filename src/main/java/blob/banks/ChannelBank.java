package blob.banks;

import blob.mixer37.MixerBase;
import blob.mixer13.ChannelBase;
import blob.mixer20.DSnakeNode;
import blob.mutegroup.MuteGroupBase;
import blob.mixer21.ChannelStrings;

/** Builds the channel entries, each bound to a source toggle and a channel name. */
public final class ChannelBank extends ChannelBase<MuteGroupBase[], MixerBase<?>> {
	private final ChannelStrings source;
	private final int channelCount;

	public ChannelBank (final MixerBase<?> engine, final ChannelStrings colors) {
		super (engine);
		this.source = colors;
		// Fixed at eight entries whatever the source provides.
		this.channelCount = 8;
	}

	/** Builds 8 entries, each bound to a channel's toggle and a channel name string. */
	public final MuteGroupBase[] buildChannels () {
		final var sceneMap = new MuteGroupBase [this.channelCount];
		for (int i = 0; i < sceneMap.length; i++) {
			final var toggle = boolParam (this.source.getChannelPath (i), false);
			// Each entry binds to the name key "#chName/2/<i>", the same format BaseSynthHost
			// builds from NameMessage.
			final var sceneIndex = stringParam ("#chName/2/" + String.valueOf (i), "", DSnakeNode.modules);
			final var slot = new MuteGroupBase (toggle, sceneIndex, i);
			sceneMap[i] = slot;
		}
		return sceneMap;
	}
}

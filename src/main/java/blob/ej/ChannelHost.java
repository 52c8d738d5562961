package blob.ej;

import blob.mixer37.MixerBase;
import blob.qi.ChannelMover;

import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Host for a channel list that loads pages and reports items, busy, enabled and lock state.
 */
public interface ChannelHost {
	boolean isEnabled();
	boolean isVisible();
	void setMode(int mode);
	/**
	 * May throw TimeoutException if loading does not finish in time.
	 */
	void copyChannels(final List<Integer> bufferIx, final int pageMid) throws TimeoutException;
	int getCount();
	
	ChannelMover createMover(final MixerBase mixer);
	boolean isMultiSelect();
	ChannelItem[] getItems();
	boolean isLocked();
	/**
	 * True while the host's mixer is attached to a console, not offline.
	 */
	boolean isConnected();

}

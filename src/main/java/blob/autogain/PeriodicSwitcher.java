/*
 * Runs as an Action that samples the peak level of every input channel on each call and, after 500
 * ms or more, closes a period by flipping between two hit buffers. Each ChannelState counts
 * samples above -1 and keeps a smoothed level. At period end it notifies the listener if the last
 * two periods together had at least two such hits, and again if the smoothed level has reached -4.
 * The channel list is fixed at construction.
 */
package blob.autogain;

import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.util.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class PeriodicSwitcher implements Action {

	private final List<ChannelState> channels = new ArrayList<ChannelState>();
	private long lastSwitchNanos = 0;
	private int activeBuffer = 0;
	private final Listener listener;
	
	static float peakLevel(Track channel) {
		if(channel.post == null)
			return channel.pre.getValue();
		else {
			return Math.max(channel.pre.getValue(), channel.post.getValue());				
		}
	}

	public PeriodicSwitcher(MixerBase session, AutoGainController controller) {
		listener = controller;
		for(Track t : (List<Track>) session.channelsInBlock(session.model.inputType)) {
			channels.add(new ChannelState(t));
		}
	}
	
	@Override
	public final void exec() {
		long nowNanos = System.nanoTime();
		long elapsedNanos = nowNanos - lastSwitchNanos;

		for(ChannelState s : channels) {
			s.sample(activeBuffer);
		}

		if(elapsedNanos >= TimeUnit.MILLISECONDS.toNanos(500)) {
			lastSwitchNanos = nowNanos;
			if(activeBuffer == 0)
				activeBuffer = 1;
			else
				activeBuffer = 0;
			
			for(ChannelState s : channels) {
				s.finishPeriod(activeBuffer);
			}
		}
	}

	public static interface Listener {
		public void notifyTarget(Track channel);		
	}

	final class ChannelState {
	
		private final int[] hits = new int[2];
		private float smoothedLevel = -20f;
		private final Track target;
	
		ChannelState(Track t) {
			this.target = t;
		}
	
		public void finishPeriod(int nextBuffer) {
	
			int nClipped = 0;
			for(int i = 0; i < hits.length; i++) {
				nClipped += hits[i];						
			}
			
			// Summed before this clear, so nClipped covers the period just finished and the one
			// before it.
			hits[nextBuffer] = 0;
			
			if(nClipped >= 2) {					
				listener.notifyTarget(target);
				Arrays.fill(hits, 0);
			}

			if(smoothedLevel >= -4f) {	
				listener.notifyTarget(target);
				smoothedLevel = -20f;
			}	
		}
	
		public void sample(int activeframe) {
			float level = PeriodicSwitcher.peakLevel(target);
			// Moving average with weight 0.1: from -20, a sample of 0 gives -18.
			smoothedLevel = (0.9f * smoothedLevel) + (0.1f * level);
			if(level > -1f)
				this.hits[activeframe]++;
		}

		
	}

}

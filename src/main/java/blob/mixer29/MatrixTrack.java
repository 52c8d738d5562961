/*
 * A send group that can move its channel onto the matching matrix channel. When the matrix toggle
 * changes, `dataChanged` queues a batched update that enables one of the source channel and its
 * matrix counterpart, disables the other, and refreshes all channels.
 */
package blob.mixer29;

import blob.choice.Holder;
import blob.mixer34.Key;
import blob.mixer14.Channel;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.processor2.BaseProcessor;
import blob.sends.SendGroup;
import blob.sends.SendSlot;
import blob.track.Track;
import blob.mixer30.MixerUi24;

public final class MatrixTrack extends SendGroup implements DataListener
{
	public static Key<Boolean> matrixMode = Key.ofBoolean("matrixMode");

	private final Track source;
	private final BaseProcessor context;
	MatrixTrack(Track track, BaseProcessor context)
	{
		this.source = track;
		this.context = context;
	}
	public final Holder<SendSlot>[] getActiveSends(MixerBase<?> tracks)
	{
		return filterSends(tracks,
			(param, send)->
			{
				// A send counts as active only when the source is enabled and the send is null or
				// enabled.
				if(!source.isEnabled())
					return false;
				if(send != null && !send.isEnabled())
					return false;
				
				return Boolean.TRUE;
			});
	}
	private void applyMatrix(Boolean enabled)
	{
		context.updates.batch().submit(()->
		{
			MixerUi24 mixer = (MixerUi24) context.model;
			Channel left = mixer.mixType;
			Channel right = mixer.matrixType;
			int srcIndex = source.route.index;
			// The offset within the mix block maps onto the matrix block. With mix start 16,
			// matrix start 24 and source 18, the target is 26.
			int dstIndex = right.start + (srcIndex - left.start);
			if(enabled)
			{
				context.channels[dstIndex].enabled = true;
				source.enabled = false;
				context.refreshAll();
			}
			else
			{
				context.channels[dstIndex].enabled = false;
				source.enabled = true;
				context.refreshAll();
			}
		});
	}
	public final void dataChanged(Object source, Object old)
	{
		applyMatrix((Boolean) source);
	}
}

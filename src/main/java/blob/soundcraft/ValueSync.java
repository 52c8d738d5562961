/*
 * Synchronises handler values one group at a time. runSync groups the handler keys of the form a/b
 * by a, calls applyMode for each group and blocks until onProgress has removed every b of that
 * group from pendingValues, as replies arrive from the current address. notifyWaiters ends a
 * running sync, and describeTarget reports what is still pending. pendingValues is guarded by the
 * transport lock, while waiting and waking use this object's monitor.
 */
package blob.soundcraft;

import blob.frame2.Message;
import blob.frame2.PacketHeader;
import blob.frame2.ParameterMessage;
import blob.link.Session;
import blob.paths.EventRouter;
import blob.remote2.ClientController;
import blob.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ValueSync extends ClientController
{
	/**
	 * Ids of the current group not yet seen in a reply; replaced for each group.
	 */
	private Set<Integer> pendingValues = new HashSet<>();
	private boolean      syncRunning;

	protected ValueSync(Session transport, EventRouter router) {super(transport, router);}

	@Override
	public final void runSync()
	{
		this.syncRunning = true;

		//		 group the second id parts by their first part
		final Map<Integer, Set<Integer>> batches = new HashMap<>();

		for(String el : this.owner.getHandlers().keySet())
		{
			// A key such as "3/17" adds 17 to group 3; keys need at least two parts.
			int[] ids = StringUtils.splitInts(el, '/');

			Set<Integer> group;

			if((group = batches.get(ids[0])) == null)
				batches.put(ids[0], group = new HashSet<>());

			group.add(ids[1]);
		}

		this.totalSteps = batches.size();

		for(Map.Entry<Integer, Set<Integer>> entry : batches.entrySet())
		{
			synchronized (this.transport)
			{
				// Installing the set and calling applyMode under the transport lock keeps
				// onProgress from handling replies before the new set is in place.
				this.pendingValues = entry.getValue();

				applyMode(entry.getKey());
			}
			//		 wait until onProgress has seen every pending value of this group
			if(!this.pendingValues.isEmpty())
			{
				synchronized (this)
				{
					try
					{
						// Woken by onProgress once the group's set is empty, or by release. An
						// interrupt just falls through to the syncRunning check.
						if(!this.pendingValues.isEmpty()) this.wait();
					} catch(InterruptedException ex) { /**/}

					if(!this.syncRunning) return;
				}
			}
		}

		batches.clear();
	}

	@Override
	public final void onProgress(final Message msg)
	{
		synchronized (this.transport)
		{
			//			 ignore messages that do not come from the current address
			if(this.transport.interval != (int) msg.header.sourceAddr) return;

			super.markActivity();

			// Only ports 256 and 259 are treated as parameter messages and cast to
			// ParameterMessage.
			if(msg.header.sourcePort == 256 || msg.header.sourcePort == 259)
			{
				ParameterMessage pm = (ParameterMessage) msg;

				for(ParameterMessage.Parameter2 val : pm.params)
				{
					this.pendingValues.remove(val.id);
				}
			}

			if(this.pendingValues.isEmpty())
			{
				super.onProgress(msg);

				synchronized (this) { this.notify();}
			}
		}
	}

	@Override
	public final void notifyWaiters()
	{
		synchronized (this)
		{
			// Clearing the flag before notifyAll makes a waiting runSync return instead of moving
			// to the next group.
			this.syncRunning = false;
			this.notifyAll();
		}

		super.notifyWaiters();
	}

	@Override
	public final String describeTarget()
	{
		if(this.transport != null)
		{
			StringBuilder sb = new StringBuilder("to ").append(PacketHeader.formatAddress(this.transport.interval));
			sb.append(", ").append(this.pendingValues.size()).append(" values pending");

			// Ids are listed only when fewer than five are pending, copied under the transport
			// lock, for example "to <address>, 2 values pending: 7,9,".
			if(this.pendingValues.size() < 5)
			{
				sb.append(": ");

				final ArrayList<Integer> copy;

				synchronized (this.transport) { copy = new ArrayList<>(this.pendingValues);}

				for(int el : copy) { sb.append(el).append(",");}
			}

			return sb.toString();
		}

		return "";
	}
}

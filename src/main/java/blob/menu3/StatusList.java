/*
 * Shows app status icons in a grid two rows high, filled column by column, each icon standing for
 * a StatusEntry whose Boolean model is true. Connection state changes rebuild the set of entries.
 * Each model change calls rebuildItems, which brings the child views in line on the main thread
 * and tells the TopNavMenu to lay out again. A click lists the active entries in an OptionPopup
 * and runs the chosen one's action. A separate error entry turns on when a type 4 notification
 * arrives and off when it is clicked.
 */
package blob.menu3;

import blob.adapter2.DataAdapter;
import blob.color.Colors;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.theme4.EventLogScreen;
import blob.events.EventDispatcher.Callback;
import blob.mixtools.GainAssist;
import blob.image.Widget;
import blob.widget3.ActorGroup;
import blob.widget3.AssetRefs;
import blob.widget3.ValueListener;
import blob.popup.OptionPopup;
import blob.afs.ProjectScreen;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.session5.SessionManager;
import blob.connstate.DownState;
import blob.connstate.StateListener;
import blob.connstate.TransitionPair;
import blob.timing2.SyncRunnable;
import blob.timing.ToggleListener;
import blob.gesture.TouchButton;
import blob.ui.ClickListener;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StatusList extends ActorGroup<StatusList.StatusItem> implements StateListener, ClickListener, Callback
{
	private final Model<Boolean> errorState = DataAdapter.of(false);
	/**
	 * A copy-on-write list lets removeStaleItems remove entries while iterating, since each loop
	 * walks a snapshot.
	 */
	private final List<StatusEntry> statusItems = new CopyOnWriteArrayList<>();

	private final ValueListener listener;
	private final TouchButton hoverHandler = new TouchButton(this, this, null);
	private final ProjectScreen statusSource;

	private final float itemWidth;

	public StatusList(ScreenManager context, TopNavMenu listener)
	{
		super(context);

		StatusEntry error = new StatusEntry("warn", "App error, click for details", errorState);

		// With visible false, removeStaleItems keeps this entry, so it survives connection
		// changes.
		error.visible = false;
		error.urgent = true;
		error.action = button ->
		{
			// Clears the error before opening the event log, which hides its icon.
			errorState.setValue(false, this);
			new EventLogScreen(context).show();
		};
		addItem(error);

		ProjectScreen screen = new AssetRefs(context).sounds;
		this.statusSource = screen;

		subscribe();
		this.listener = listener;

		itemWidth = Metrics.unit * 23;
		position.x = itemWidth;
	}

	private void subscribe()
	{
		statusSource.eventQueue.addListener(this);
		statusSource.eventQueue.sendStateTo(this);
		statusSource.router.notifyRemovedCallback(4, this);
	}

	@Override
	public final void dispose()
	{
		super.dispose();

		statusSource.eventQueue.removeListener(this);
		statusSource.router.notifyAddedCallback(4, this);
	}

	@Override
	public final void notifyAdded(int type, Object data, Object old)
	{
		if (type == 4)
			errorState.setValue(true, this);
	}

	@Override
	public final void onStateChanged(TransitionPair transition, Object bus)
	{
		// Going idle drops every connection entry and leaves only the error entry.
		if (transition.enteredPhase(DownState.IDLE))
		{
			removeStaleItems();
			rebuildItems();
		}
		else if (transition.enteredPhase(DownState.CONNECTED))
		{
			// Old entries are dropped first so that a reconnect doesn't add a second set.
			removeStaleItems();

			StatusEntry re_gain = new StatusEntry("aux_in", "Re-Gain active", statusSource.dataStore.cacheEnabled());
			re_gain.action = button -> new GainAssist(this.screenMgr, statusSource.console).show();
			addItem(re_gain);

			StatusEntry clip_protection = new StatusEntry("aux_in", "Clipping Protection active", statusSource.dataStore.autoEnabled());
			// Both gain entries open the same GainAssist screen.
			clip_protection.action = re_gain.action;
			addItem(clip_protection);

			if (statusSource.backup != null)
			{
				StatusEntry ms_link = new StatusEntry("link", "MS Channel Links active", statusSource.backup.active);
				ms_link.action = button -> screenMgr.setScreen(screenMgr.getScreen(62));
				addItem(ms_link);

				addItem(new StatusEntry("link", "Quick Gang active", statusSource.backup.wanted));
			}
			if (statusSource.network != null)
			{
				StatusEntry bat_low = new StatusEntry("bat0", "RF device has low battery", statusSource.network.lowBattery);
				bat_low.action = button -> this.screenMgr.setScreen(screenMgr.getScreen(80));
				bat_low.urgent = true;
				addItem(bat_low);
			}
			rebuildItems();
		}
	}

	private void removeStaleItems()
	{
		for (StatusEntry item : statusItems)
		{
			if (item.visible)
			{
				// Detached first so that the model stops calling back into a dropped entry.
				item.detach();
				statusItems.remove(item);
			}
		}
	}

	private void addItem(StatusEntry item)
	{
		statusItems.add(item);
		item.attach();
	}

	@Override
	public final void onBoundsChanged()
	{
		float itemW = itemWidth;
		float rowX = originX;
		float rowY = originY;

		boolean firstRow = true;

		for (int i = 0; i < children.size(); i++)
		{
			Actor item = children.get(i);

			// Even indexes take the top row and odd ones the bottom; a last item alone in its
			// column stretches to the full height. With three items, item 0 goes to (originX,
			// originY), item 1 to (originX, originY + itemW) and item 2 to (originX + itemW,
			// originY), boundsHeight tall.
			if (i + 1 < children.size() || !firstRow)
				item.layout(rowX, rowY, itemW, itemW);
			else
				item.layout(rowX, rowY, itemW, boundsHeight);

			if (firstRow)
				rowY += itemW;
			else
			{
				rowX += itemW;
				rowY = originY;
			}
			firstRow = !firstRow;
		}
	}

	final void rebuildItems()
	{
		new SyncRunnable(() ->
		{
			boolean badSituation = false;

			for (StatusEntry item : statusItems)
			{
				// Adds views for active entries that lack one and removes the views of inactive
				// ones.
				StatusItem view = findItemView(item);

				if (view != null)
				{
					if (!item.isActive())
					{
						removeChild(view);
						badSituation = true;
					}
				}
				else if (item.isActive())
				{
					addChild(new StatusItem(screenMgr, item));
					badSituation = true;
				}
			}

			// Iterates a copy because removeChild changes children.
			List<StatusItem> views = new ArrayList<>(children);
			for (StatusItem view : views)
			{
				if (!statusItems.contains(view.status))
					removeChild(view);
			}
			// Two icons per column, rounded up: three icons give two columns.
			int cols = (children.size() + 1) / 2;

			position.x = cols * itemWidth;
			setVisible(!children.isEmpty());

			// Only additions or removals caused by an entry's state set the flag that asks
			// TopNavMenu to lay out again.
			if (badSituation && listener != null)
				listener.onChanged(true);
		}).runOnMainThread();
	}

	private StatusItem findItemView(StatusEntry item)
	{
		for (StatusItem view : children)
		{
			// Matches by identity, one view per entry.
			if (view.status == item)
				return view;
		}
		return null;
	}

	@Override
	public final boolean onDown(int x, int y, int count, int button)
	{
		return handleDown(x, y, count, button);
	}

	@Override
	public final boolean onDragged(int x, int y, int pointer)
	{
		return handleDrag(x, y, pointer);
	}

	@Override
	public final boolean onUp(int x, int y, int count, int button)
	{
		return handleUp(x, y, count, button);
	}

	@Override
	public final boolean touchDown(float x, float y, int pointer)
	{
		hoverHandler.setMode(pointer);
		return true;
	}

	@Override
	public final boolean onMoved(int x, int y)
	{
		return hoverHandler.hitTest(x, y);
	}

	@Override
	public final void touchUp(float x, float y, int pointer)
	{
		hoverHandler.release();
	}

	@Override
	public final void onClick(int pointer)
	{
		// The snapshot keeps the popup's indexes pointing at the same entries even if states
		// change while it is open.
		List<StatusEntry> visibleItems = new ArrayList<>();
		for (StatusEntry item : statusItems)
		{
			if (item.isActive())
				visibleItems.add(item);
		}

		if (visibleItems.isEmpty()) return;

		String[] list = new String[visibleItems.size()];
		for (int i = 0; i < visibleItems.size(); i++)
			list[i] = visibleItems.get(i).text;

		new OptionPopup(screenMgr, "App Status", list, i ->
		{
			visibleItems.get(i).action.onClick(0);
		}).show();
	}

	public static final class StatusItem extends Widget implements ToggleListener
	{
		final StatusEntry status;

		public StatusItem(ScreenManager context, StatusEntry item)
		{
			super(context, item.key);

			this.status = item;
			// Urgent icons take the "label error" colour and show or hide with each scheduler
			// toggle.
			if (this.status.urgent)
			{
				float mix = Colors.pack(tmpVector.styles.getValues("label error").getFirstItem("color"));
				setBaseScale(mix);

				SessionManager.scheduler.addListener(this);
			}
		}

		@Override
		public final void fireListeners()
		{
			// Urgent items unsubscribe here, matching the subscription made in the constructor.
			if (status.urgent)
				SessionManager.scheduler.removeListener(this);
		}

		@Override
		public final void onToggle(boolean state)
		{
			setVisible(state);
		}
	}

	/**
	 * Non-static so that dataChanged can call the enclosing list's rebuildItems.
	 */
	public final class StatusEntry implements DataListener
	{
		String text;
		final String key; // icon id
		/**
		 * true lets removeStaleItems drop the entry at the next connection change.
		 */
		public boolean visible = true;
		public boolean urgent = false;

		ClickListener action = b -> {};

		private final Model<Boolean> state;

		public StatusEntry(String icon, String text, Model<Boolean> state)
		{
			this.text = text;
			this.key = icon;

			this.state = state;
		}

		public final void attach()
		{
			state.addListener(this);
		}

		public final void detach()
		{
			state.removeListener(this);
		}

		public final boolean isActive()
		{
			return state.getValue();
		}

		@Override
		public final void dataChanged(Object state, Object context)
		{
			// The new value is read again through isActive during the rebuild.
			Boolean active = (Boolean)state;
			rebuildItems();
		}
	}
}

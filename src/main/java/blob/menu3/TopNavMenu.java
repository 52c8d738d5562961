/*
 * Lays out the top bar: a back area with title and subtitle on the left, the status icons next to
 * it when any are shown, and one MenuEntry per top-level menu item on the right. Entries that
 * don't fit move into a popup behind the "..." button. Children keep a fixed order: the back area,
 * the status list and the "..." button sit at indexes 0 to 2, and menu entries start at index 3.
 * Layout runs again when the items change, when the status list changes width or content, or when
 * the back area's width changes. Every selection is passed on to the listener.
 */
package blob.menu3;

import blob.ui.tabs.TabArrow;
import blob.color.Colors;
import blob.anim.Box;
import blob.anim.Button;
import blob.geom.IntRect;
import blob.geom.Rect;
import blob.geom.Vector2;
import blob.abs.BaseLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.buttons.ClickPad;
import blob.widget3.ActorPanel;
import blob.widget3.ValueListener;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.dnscache.RecordCache.Record;
import blob.dnscache.RecordCache.Values;
import blob.timing2.SyncRunnable;
import blob.widget2.Label;
import blob.widget2.Label.Listener;
import blob.atlas.ControlPanel;
import blob.atlas.PathPrefix;
import blob.ui.ClickListener;
import blob.ui.Metrics;

import java.util.Collections;
import java.util.Comparator;

public final class TopNavMenu extends ActorPanel implements Listener, ValueListener, MenuSelectionListener
{
	public final BackArea backArea = new BackArea(screenMgr, this);

	private int specialCount = 0;

	private float shadowY;
	private final MenuEntry moreButton;

	private final MenuSelectionListener listener;
	private float borderColor;
	private boolean layoutPending = false;

	private final StatusList statusMenu = new StatusList(screenMgr, this);
	private final Box background = new Box();
	public IntRect anchor;

	public TopNavMenu(ScreenManager context, ForwardingMenuListener listener)
	{
		super(context);

		this.listener = listener;

		// Group -1 makes this button open a popup of its item's children when clicked;
		// onBoundsChanged refills that item.
		moreButton = new MenuEntry(context, new MenuItem().addItem(-1, "...", PathPrefix.PREFIX, 0), "menu-item");
		moreButton.setListener(this);
		moreButton.label.setFontSize(ControlPanel.SIZE_MEDIUM);

		Record style = tmpVector.styles.lookup("top-nav");
		Record backStyle = tmpVector.styles.lookup("top-nav back-area");

		backArea.onSelected(backStyle);
		applyStyle(style.values);

		// The order of these calls fixes indexes 0 to 2, which setItems and onBoundsChanged rely
		// on.
		addChild(backArea);
		addChild(statusMenu);
		addChild(moreButton);
	}

	// ---- Controller ----

	private void applyStyle(Values values)
	{
		// The border colour is used for the line drawn along the bottom in draw.
		borderColor = Colors.pack(values.getFirstItem("border-color"));
		float bg = Colors.pack(values.getFirstItem("background-color"));

		background.setAllColors(bg);
		background.borderColor = 0;
		background.clearRadii();
	}

	/** Status list width at the last layout; update lays the bar out again when it changes. */
	private float statusWidth = -1;

	/**
	 * Per-frame update: lays the bar out again when the status list changed its width since the
	 * last layout (an icon came or went), so the entries make room for it.
	 */
	public final void update()
	{
		float width = statusMenu.isVisible() ? statusMenu.getBytes().x : 0;
		if (width != statusWidth)
		{
			statusWidth = width;
			if (boundsWidth > 0)
			{
				onBoundsChanged();
			}
		}
	}

	/** Applies the "top-nav" style again, so a theme change shows on the bar. */
	public final void refresh()
	{
		applyStyle(tmpVector.styles.lookup("top-nav").values);
	}

	public final void setTitle(String title)
	{
		backArea.setTitle(title);
	}

	public final void setSubtitle(String subtitle)
	{
		backArea.setSubtitle(subtitle);
	}

	public final void setShowBack(boolean show)
	{
		backArea.setBackEnabled(show);
	}

	public final void setItems(MenuItem menu)
	{
		int count = children.size();

		// Removing at index 3 again and again clears every menu entry while keeping the three
		// fixed children.
		for (int i = 3; i < count; i++)
		{
			Actor j = children.remove(3);
			j.dispose();
			j.fireListeners();
		}

		// Sorts the caller's list in place by ascending weight, which fixes the button order and
		// which entries overflow first.
		Collections.sort(menu.children, new Comparator<MenuItem>()
		{
			private static int byWeight(MenuItem a, MenuItem b)
			{
				return Integer.compare(a.weight, b.weight);
			}

			@Override
			public final int compare(MenuItem a, MenuItem b)
			{
				return byWeight(a, b);
			}
		});
		specialCount = 0;

		for (MenuItem item : menu.children)
		{
			if (item.group == -1)
			{
				// A group item left with no children after pruning gets no entry.
				item.removeEmptyChildren();
				if (item.children.isEmpty()) continue;
			}

			// Weight 2 entries are counted so that onBoundsChanged can keep that many entries off
			// the bar.
			if (item.weight == 2)
				specialCount++;

			MenuEntry entry = new MenuEntry(screenMgr, item, "menu-item");
			entry.setListener(this);
			children.add(entry);
		}
		onBoundsChanged();
	}

	// ---- events ----

	@Override
	public final void onLayout(Rect newBounds)
	{
		// Skipped before the first layout and while a layout started here is pending, so nested
		// calls don't run it twice.
		if (boundsWidth != 0 && !layoutPending)
		{
			layoutPending = true;

			new SyncRunnable(() ->
			{
				onBoundsChanged();
				layoutPending = false;
			}).runAndWait();
		}
	}

	@Override
	public final void onChanged(boolean n)
	{
		// StatusList calls this after adding or removing icons.
		new SyncRunnable(this::onBoundsChanged).runAndWait();
	}

	@Override
	public final void onBoundsChanged()
	{
		background.layout(originX, originY, boundsWidth, boundsHeight);
		float width = boundsWidth, x = originX, y = originY;

		// An anchor replaces the bar's own position and width for the entries.
		if (anchor != null)
		{
			x = anchor.x;
			y = anchor.y;
			width = anchor.width;
		}
		// space is the width left for buttons after the back area and, further down, the status
		// list.
		float space = width - backArea.getBytes().x;
		float pad = Metrics.unit * 2;

		DockLayout content = new DockLayout(0);

		if (statusMenu.isVisible())
		{
			HorizontalLayout left = new HorizontalLayout(0, Metrics.spacing);
			left.crossSizeMode = 1;

			left.addChild(backArea);
			left.addChild(statusMenu);

			content.setLeft(left.build());
			space -= statusMenu.getBytes().x;
		}
		else
			content.setLeft(backArea);

		// layout buttons for entries that fit,
		// or add remaining entries to a popup

		boolean shouldShowMenu = false;

		float w = moreButton.getBytes().x;
		int buttonCapacity = children.size() - 3;

		// With weight 2 entries, at least that many of the last entries in sorted order go to the
		// popup, and the "..." button always shows.
		if (specialCount > 0)
		{
			buttonCapacity -= specialCount;
			shouldShowMenu = true;
		}
		int _buttonCapacity = (shouldShowMenu ? 1 : 0) + buttonCapacity;

		// The "..." button counts as one more button. For example, five entries 100 wide in 350 of
		// space need 500, so the capacity becomes (int)max(3.5 - 1, 0) = 2, which leaves room for
		// the button and sends three entries to the popup.
		if (_buttonCapacity * w > space)
		{
			buttonCapacity = (int)Math.max(space / w - 1, 0);
			shouldShowMenu = true;
		}

		HorizontalLayout layout = new HorizontalLayout(0, 0);
		for (int i = 3; i < buttonCapacity + 3; i++)
		{
			Actor child = children.get(i);
			child.setVisible(true);

			layout.addChild(child);
		}
		moreButton.setVisible(shouldShowMenu);

		if (shouldShowMenu)
		{
			MenuItem menu0 = moreButton.item;
			// A fresh item each time keeps entries from earlier layouts out of the popup.
			MenuItem menu = new MenuItem(menu0.group, menu0.label, PathPrefix.PREFIX, menu0.weight);
			moreButton.item = menu;

			for (int i = buttonCapacity + 3; i < children.size(); i++)
			{
				MenuEntry item = (MenuEntry)children.get(i);
				// Hidden here, and shown again by the loop above if a later layout gives them
				// room.
				item.setVisible(false);

				menu.children.add(item.item);
			}
			layout.addChild(moreButton);
		}
		content.setRight(layout.build());

		BaseLayout scene = content.build();
		// The bottom pad strip stays free for the border line at shadowY.
		scene.layout(x, y, width, boundsHeight - pad);

		shadowY = y + boundsHeight - pad;
	}

	@Override
	public final void draw(BatchRenderer batch, float parentAlpha)
	{
		background.draw(batch, pixelRegion);
		super.draw(batch, parentAlpha);

		batch.a(borderColor);
		batch.a(pixelRegion, originX, shadowY, boundsWidth, Metrics.unit);
	}

	@Override
	public final boolean onScroll(float dir, float maxAmount)
	{
		// Returns false so the bar never consumes a scroll.
		return false;
	}

	@Override
	public final void menuItemSelected(int groupId, Actor origin)
	{
		listener.menuItemSelected(groupId, origin);
	}

	/**
	 * Left part of the bar: the title above the subtitle, with a separator and chevron shown only
	 * while back is enabled. A click on the chevron, which is laid over the whole area, goes back.
	 */
	public static final class BackArea extends ActorPanel implements ClickListener, Listener
	{
		private final TabArrow separator;
		private final Button backIcon = new Button(screenMgr);
		private final ClickPad chevron = new ClickPad(screenMgr);

		private final Label titleView = new Label(screenMgr, "", 1, 1);
		private final Label subtitleView = new Label(screenMgr, "", 1, 1);

		private final float leftInset;
		private final Listener listener;

		public BackArea(ScreenManager context, TopNavMenu menu)
		{
			super(context);
			this.separator = new TabArrow(context);

			this.listener = menu;
			titleView.setFontSize(ControlPanel.SIZE_SMALL);
			chevron.clickListener = this;

			addChild(backIcon);
			addChild(chevron);
			addChild(separator);

			addChild(titleView);
			addChild(subtitleView);

			leftInset = Metrics.unit * 25;
			separator.scale = 0.5f;

			titleView.listener = this;
			subtitleView.listener = this;
		}

		@Override
		public final void onLayout(Rect newBounds)
		{
			// position.x still holds the last computed width when it is read, before getBytes
			// recomputes it, so a change in width asks TopNavMenu to lay out again.
			if (position.x != getBytes().x)
				listener.onLayout(null);
		}

		@Override
		public final Vector2 getBytes()
		{
			// Width = max(25 units, widest label) + 8 units, plus 25 units with the separator or 4
			// without; labels 40 units wide give 73 units with back enabled and 52 without.
			position.x = Math.max(Metrics.unit * 25, Math.max(titleView.bounds.width, subtitleView.bounds.width));
			position.x += Metrics.unit * 8;

			if (separator.isVisible())
				position.x += leftInset;
			else
				position.x += Metrics.unit * 4;
			return position;
		}

		@Override
		public final void onBoundsChanged()
		{
			float leftBarWidth = leftInset;
			if (!separator.isVisible())
				leftBarWidth = Metrics.unit * 4;

			// title on top, with subtitle below
			ColumnLayout layout = new ColumnLayout(2, 2);
			layout.crossSizeMode = 1;

			layout.addChild(titleView);
			layout.addChild(subtitleView);

			PaddedNode padded = new PaddedNode(layout.build());
			// The labels start right of the separator strip, with margins of 4 units.
			padded.setMargins(Metrics.unit * 4).build().layout(originX + leftBarWidth, originY, boundsWidth - leftBarWidth, boundsHeight);

			if (separator.isVisible())
				separator.layout(originX, originY, leftBarWidth, boundsHeight);

			// The chevron and the back icon are laid over the whole area.
			chevron.layout(originX, originY, boundsWidth, boundsHeight);
			backIcon.layout(originX, originY, boundsWidth, boundsHeight);
		}

		// ---- controller ----

		public final void onSelected(Record style)
		{
			applyStyle(style.values);
			backIcon.onSelected(style);
		}

		private void applyStyle(Values values)
		{
			float mix = Colors.pack(values.getFirstItem("color"));

			titleView.setColor(mix);
			subtitleView.setColor(mix);
			separator.color = mix;
		}

		public final String getTitle()
		{
			if (titleView.isVisible())
				return titleView.getText();
			else
				return null;
		}

		public final void setTitle(String title)
		{
			if (title == null)
				titleView.setVisible(false);
			else
			{
				titleView.setText(title);
				titleView.setVisible(true);
			}
		}

		public final void setSubtitle(String subtitle)
		{
			if (subtitle == null)
				subtitleView.setVisible(false);
			else
			{
				subtitleView.setText(subtitle);
				subtitleView.setVisible(true);
			}
		}

		public final String getSubtitle()
		{
			if (subtitleView.isVisible())
				return subtitleView.getText();
			else
				return null;
		}

		public final void setBackEnabled(boolean show)
		{
			separator.setVisible(show);
			chevron.setVisible(show);

			backIcon.checked = show;
			// The width depends on the separator, so the bar checks whether it needs a new layout.
			onLayout((Rect)null);
		}

		// ---- events ----

		@Override
		public final void onClick(int pointer)
		{
			// After this input event: going back rebuilds this bar's entries, which the release
			// being delivered still walks.
			screenMgr.postRunnable(screenMgr.game::handleBack);
		}
	}
}

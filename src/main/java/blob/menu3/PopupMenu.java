/*
 * Builds a scrolling popup from one MenuItem: leaf children become rows laid out in flowing lines,
 * and children that have their own children become titled SubmenuGroups below them. Sizing runs
 * contentWidthFor, then contentHeightFor, then layoutContent, all sharing the BaseLayout cached in
 * layout. layoutContent needs that layout to have been built by one of the two earlier calls. Each
 * selection first gives focus back to the popup and then reaches the listener passed to the
 * constructor.
 */
package blob.menu3;

import blob.geom.Vector2;
import blob.abs.BaseLayout;
import blob.abs.ColumnLayout;
import blob.abs.FlowLayout;
import blob.element.LayoutItem;
import blob.widget3.ActorPanel;
import blob.popup.AbstractPopup;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.widget2.Label;
import blob.atlas.ControlPanel;
import blob.ui.ClickListener;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu extends AbstractPopup
{
	private BaseLayout layout;

	private final ScrollPane scrollContent = new ScrollPaneY(screenMgr);
	private final PopupMenuContent menuContents;

	public PopupMenu(ScreenManager context, MenuItem menu, MenuSelectionListener listener)
	{
		super(context);

		setTitle(menu.label);

		menuContents = new PopupMenuContent(context, menu, (id, view) ->
		{
			this.requestFocus();
			listener.menuItemSelected(id, view);
		});

		for (Actor item : menuContents.childViews)
			scrollContent.addChild(item);
		for (SubmenuGroup group : menuContents.groupViews)
			scrollContent.addChild(group);

		addChild(scrollContent);
	}

	@Override
	public final float contentWidthFor(float max)
	{
		// Width is capped at six row heights before the rows are split into lines.
		max = Math.min(max, Metrics.rowHeight * 6);
		layout = menuContents.buildLayout(max);

		Vector2 v = layout.getBytes();
		// A layout with no measured width falls back to the full allowed width.
		if (v.x > 0) return v.x + 1; // return size if known
		else return max;
	}

	@Override
	public final float contentHeightFor(float width, float max)
	{
		width = super.contentWidthFor(width);

		if (layout == null)
			layout = menuContents.buildLayout(width);
		return layout.getBytes().y + Metrics.spacing * 4;
	}

	@Override
	public final void layoutContent(float x, float y, float width, float height)
	{
		// The content gets unlimited height, while the scroll pane gets the popup's real height.
		layout.layout(x, y, width, Integer.MAX_VALUE);
		scrollContent.layout(x, y, width, height);
	}

	public static PopupMenu create(ScreenManager context, String module, MenuItem[] contents, MenuSelectionListener listener)
	{
		// Wraps the bare array in a parent item titled with module.
		MenuItem item = new MenuItem(module);
		item.addChildren(contents);

		return new PopupMenu(context, item, listener);
	}

	public static final class PopupMenuContent extends ActorPanel
	{
		public final List<Actor> childViews = new ArrayList<>();
		public final List<SubmenuGroup> groupViews = new ArrayList<>();
		public int selectedIndex = 0;

		public PopupMenuContent(ScreenManager context, MenuItem menu, MenuSelectionListener listener)
		{
			super(context);

			// Click indexes refer to positions in menu.children, so each row keeps its index i
			// even when skipped items leave gaps.
			ItemClickHandler clicks = new ItemClickHandler(context, menu.children, listener);
			for (int i = 0; i < menu.children.size(); i++)
			{
				MenuItem item = menu.children.get(i);

				if (item.children.isEmpty())
				{
					// Leaf items with group -1 have no action and get no row.
					if (item.group == -1) continue;
					MenuItemRow entry = new MenuItemRow(context, item);

					entry.clickIndex = i;
					entry.onClickListener = clicks;

					if (item.enabledBinding != null)
					{
						entry.setMode(3);
						entry.bindState(item.enabledBinding);
					}

					addChild(entry);
					childViews.add(entry);
				}
				else
				{
					// Each group gets its own handler over its own children list, because its rows
					// are indexed within that list.
					ItemClickHandler clicks1 = new ItemClickHandler(context, item.children, listener);
					SubmenuGroup group = new SubmenuGroup(context, item, clicks1);

					addChild(group);
					groupViews.add(group);
				}
			}
		}

		public final BaseLayout buildLayout(float width)
		{
			// Leaf rows come first in one flow, then each submenu group, stacked in a column with
			// spacing between them.
			ColumnLayout content = new ColumnLayout(0, Metrics.spacing);
			content.crossSizeMode = 1;

			if (!childViews.isEmpty())
			{
				FlowLayout flow = new FlowLayout(0);
				flow.shrinkToFit = selectedIndex;
				flow.fillMode = 0;
				flow.horizontalGap = Metrics.spacing;

				for (Actor child : childViews)
					flow.addChild(child);
				flow.splitIntoRows(width);

				content.addChild(flow.build());
			}
			for (SubmenuGroup group : groupViews)
			{
				group.index = selectedIndex;
				// boundsWidth is set first because createScene splits the group's rows by it.
				group.boundsWidth = width;
				group.resetScene();

				content.addChild(group);
			}

			return content.build();
		}

		@Override
		public final void layout(float x, float y, float width, float height)
		{
			this.originX = x;
			this.originY = y;
			this.boundsWidth = width;
			this.boundsHeight = height;

			buildLayout(width).layout(x, y, width, height);
		}
	}

	public static final class SubmenuGroup extends ActorPanel
	{
		public int index = 0;
		private final Label titleView;

		public SubmenuGroup(ScreenManager context, MenuItem item, ItemClickHandler clicks)
		{
			super(context);

			titleView = new Label(context, item.label, 1);
			titleView.setFontSize(ControlPanel.SIZE_SMALL);
			addChild(titleView);

			for (int i = 0; i < item.children.size(); i++)
			{
				MenuItem submenu = item.children.get(i);
				MenuItemRow entry = new MenuItemRow(context, submenu);

				entry.clickIndex = i;
				entry.onClickListener = clicks;

				addChild(entry);
			}
		}

		@Override
		public final LayoutItem createScene()
		{
			ColumnLayout content = new ColumnLayout(0, Metrics.spacing);
			content.crossSizeMode = 1;

			// The title was added first, so it is child 0 and the row loop below starts at 1.
			content.addChild(titleView);
			FlowLayout flow = new FlowLayout(0);
			flow.shrinkToFit = index;
			flow.fillMode = 0;
			flow.horizontalGap = Metrics.spacing;

			for (int i = 1; i < children.size(); i++)
				flow.addChild(children.get(i));

			flow.splitIntoRows(boundsWidth);
			content.addChild(flow.build());

			content.build();

			// Stores the flow's width and the column's height as this group's size.
			position.x = flow.getBytes().x;
			position.y = content.getBytes().y;
			return content;
		}
	}

	static final class ItemClickHandler implements ClickListener
	{
		private final MenuSelectionListener callback;
		private final List<MenuItem> items;
		private final ScreenManager context;

		private ItemClickHandler(ScreenManager context, List<MenuItem> items, MenuSelectionListener callback)
		{
			this.callback = callback;
			this.items = items;
			this.context = context;
		}

		@Override
		public final void onClick(int index)
		{
			MenuItem item = items.get(index);
			// An item with children opens a nested popup that shares the same callback; a leaf
			// reports its group with no origin actor.
			if (!item.children.isEmpty())
			{
				new PopupMenu(context, item, callback).show();
				return;
			}
			else callback.menuItemSelected(item.group, null);
		}
	}
}

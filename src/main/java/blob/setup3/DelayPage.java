/*
 * Delay setup page that lists enabled tracks with a delay, grouped by mixer channel. load filters
 * the tracks and builds a DelayChannelsView if none exists; that view wraps a DelayChannelList.
 * The list makes one ChannelGroup per channel that has matching tracks and places the group titles
 * and rows in a vertical scroll pane. Beside them sits a JumpView with one button per channel
 * name; a click scrolls to the first item of the group at the same index. unload disposes the
 * view, so the next load filters again.
 */
package blob.setup3;

import blob.scene5.Actor;
import blob.adapter2.DataAdapter;
import blob.anim.Button;
import blob.mixer14.Channel;
import blob.factory6.BaseComponent;
import blob.screen.DesktopScreen;
import blob.control.ChannelGroup;
import blob.widget2.Label;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.abs.VerticalFlowLayout;
import blob.mixer37.MixerBase;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.buttons.ToggleButton;
import blob.track.Track;
import blob.ui.ClickListener;
import blob.ui.LongClickListener;
import blob.ui.Metrics;
import blob.chain.BindingSelector;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Delay setup
 *
 */
public final class DelayPage extends BaseComponent {
	public DelayPage(DesktopScreen screen) {
		super(screen, 46);
	}

	@Override
	public final void load() {
		layout.showMessage("Delay setup");
		layout.showWarning("Channels");

		// Filtering runs on every load, but the result is only used when a new view has to be
		// created.
		List<Track> tracks = mixer.filterChannels(track -> track.delay != null && track.isEnabled());

		if (delayView == null) delayView = new DelayChannelsView(layout, tracks, mixer);
		layout.activate(delayView);
	}

	@Override
	public final void unload() {
		if (delayView != null) {
			delayView.dispose();
			delayView = null;
		}
	}

	private DelayChannelsView delayView;

	/**
	 * Channel list for delay config
	 */
	static final class DelayChannelList extends ActorPanel {
		private final ScrollPane renderer = new ScrollPaneY(screenMgr);

		private final List<ChannelGroup> rows = new ArrayList<>();
		private final JumpView jumpView;
		private final BindingSelector<Float> sliderValues;

		public DelayChannelList(ScreenManager screens, List<Track> tracks, MixerBase<?> m) {
			super(screens);

			List<String> names = new ArrayList<>();
			// Tracks are grouped per channel, and the loop then walks channels in the model's own
			// order, so groups follow that order and not the map's.
			Map<Channel, List<Track>> map = m.model.groupByChannel(tracks);

			List<ChannelGroup.ItemEntry<Float>> items = new ArrayList<>();

			for (Channel channel : m.model.allChannels()) {
				List<Track> channelTracks;
				// A channel with no matching tracks gets no group, no scroll rows and no jump
				// button.
				if ((channelTracks = map.get(channel)) == null || channelTracks.isEmpty()) continue;

				List<ChannelGroup.ItemEntry<Float>> groups = new ArrayList<>();
				for (Track out : channelTracks) {
					// Each track becomes an entry paired with a fixed adapter of Boolean.FALSE.
					groups.add(new ChannelGroup.ItemEntry(out, DataAdapter.of(Boolean.FALSE)));
				}

				// The group is sized to the channel's track count before updateItems fills it with
				// the entries.
				ChannelGroup group = new ChannelGroup(screens, channel.name, channelTracks.size());
				rows.add(group);
				// The title and rows are added to the scroll pane itself, so all groups scroll as
				// one list.
				renderer.addChild(group.titleLabel);
				for (Actor row : group.children) {
					renderer.addChild(row);
				}

				names.add(channel.name);

				group.updateItems(groups);
				// Entries from every channel end up in the single BindingSelector created after
				// the loop.
				items.addAll(groups);
			}

			sliderValues = new BindingSelector<>(items);

			// Button i scrolls to rows.get(i).groups[0]; this works because names and rows gain
			// one entry per kept channel in the same order. For example, if only channels A and C
			// have tracks, button 1 jumps to C. No long-click listener is passed.
			jumpView = new JumpView(screens, names, index -> renderer.scrollToActor(rows.get(index).groups[0]), null);
			addChild(jumpView);
			addChild(renderer);
		}

		@Override
		public final void onBoundsChanged() {
			// A right padding of 50 units is kept beside the group column.
			final float size0 = 50 * Metrics.unit;

			DockLayout layout = layoutSelector().createDirectional(Metrics.gap, false);
			layout.setLeft(jumpView);
			VerticalFlowLayout flow = new VerticalFlowLayout();
			for (ChannelGroup row : rows) {
				flow.addChild(row);
			}
			PaddedNode padded = new PaddedNode(flow).setMargins(0);
			padded.right = size0;

			layout.center = new PairLayout(padded.build(), renderer);
			layout.build().layout(originX, originY, boundsWidth, boundsHeight);
		}

		@Override
		public final void dispose() {
			super.dispose();
			sliderValues.refresh();
		}
	}

	/**
	 * Button selector
	 */
	public static final class JumpView extends ActorPanel {
		private final Button handle = new Button(screenMgr);
		private final List<ToggleButton> buttons = new ArrayList<>();
		public final Label jumpButton = new Label(screenMgr, "Jump to");

		/**
		 * Builds a "Jump to" label, a handle button and one toggle button per string, all sharing
		 * the one click listener.
		 */
		public JumpView(ScreenManager panel, List<String> s, ClickListener clickListener, LongClickListener longClickListener) {
			super(panel);
			addChild(handle);
			addChild(jumpButton);
			for (int i = 0; i < s.size(); i++) {
				String option = s.get(i);
				ToggleButton button = new ToggleButton(panel, option);
				// The button's position in s is stored as its clickIndex, matching the index the
				// delay list uses with its rows.
				button.clickIndex = i;
				button.onClickListener = clickListener;
				// The long-click listener is optional and only attached when given.
				if (longClickListener != null) button.setChangeListener(longClickListener);
				buttons.add(button);
				addChild(button);
			}
		}

		@Override
		public final LayoutItem createScene() {
			LinearLayout buttonLayout = layoutSelector().createItem(2, 0, Metrics.gap);

			for (ToggleButton button : buttons) {
				buttonLayout.addChild(button);
			}
			return new HeaderFooterLayout(jumpButton, handle, buttonLayout.build()).build();
		}
	}

	/**
	 * A thin wrapper that owns one DelayChannelList and hands it its full bounds.
	 */
	static final class DelayChannelsView extends ActorPanel {
		private final DelayChannelList list;

		DelayChannelsView(ScreenManager screens, List<Track> tracks, MixerBase<?> m) {
			super(screens);
			list = new DelayChannelList(screens, tracks, m);
			addChild(list);
		}

		@Override
		public final void onBoundsChanged() {
			list.layout(originX, originY, boundsWidth, boundsHeight);
		}
	}
}

package blob.cardrouting;

import blob.containers.ElementHolder;
import blob.element.LayoutItem;
import blob.format.Formats;
import blob.model3.Model;
import blob.mixer37.MixerBase;
import blob.routing17.Item;
import blob.routing17.TrackList;
import blob.routing27.Aes50ChannelGroup;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.tree.ItemGroup;
import blob.tree.SelectableList;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Page for the AES50 port A output routing, registered under id 108: one source block choice for
 * each block of eight AES50-A outputs.
 */
public final class Aes50APage extends BlockRoutingPage {
	public Aes50APage(DesktopScreen screen) {
		super(screen, 108, "AES50-A");
	}

	@Override
	protected final BlockPanel<?> createPanel() {
		return new Aes50RoutingPanel(layout, "AES50-A Outs", 0);
	}

	/**
	 * The routing tabs over the outputs of one AES50 port. The port's six blocks of eight are the
	 * Aes50ChannelGroup's channelMutes, port A at 0 to 5 and port B at 6 to 11, in the order
	 * buildChannels lists them.
	 */
	static final class Aes50RoutingPanel extends BlockPanel<Aes50OutputsPanel> {
		Aes50RoutingPanel(ScreenManager screen, String title, int firstBlock) {
			super(screen, new Aes50OutputsPanel(screen, title, firstBlock));
		}

		@Override
		final void bind(MixerBase<?> mixer) {
			Aes50ChannelGroup routing;
			// Without a routing node the view is not bound; the panel is still shown, just empty.
			if((routing = (Aes50ChannelGroup) mixer.document.findChild("routing")) == null) {
				return;
			}

			content.onSelected(routing);
		}
	}

	/**
	 * The six blocks of one AES50 port as selectable lists, each listing the source blocks its
	 * eight outputs can take and bound to the block's routing model.
	 */
	static final class Aes50OutputsPanel extends ActorPanel {
		private static final int BLOCKS = 6;
		private final ElementHolder<ItemGroup> holder;
		private final ItemGroup blockGroups;
		private final int firstBlock;

		Aes50OutputsPanel(ScreenManager screen, String title, int firstBlock) {
			super(screen);
			this.firstBlock = firstBlock;
			String[] labels = new String[BLOCKS];
			for(int v = 0; v < BLOCKS; v++) {
				labels[v] = "Out " + Formats.pageRange(v + 1, 0, 8);
			}
			blockGroups = new ItemGroup(screenMgr, labels);
			holder = new ElementHolder<>(screen, blockGroups, title);
			addChild(holder);
		}

		/**
		 * Each list is cleared, then filled with the source names of its block's selector and bound
		 * to that block's model.
		 */
		public final void onSelected(Aes50ChannelGroup output) {
			setVisible(true);
			TrackList<Item> blocks = output.buildChannels();
			for(int v = 0; v < BLOCKS; v++) {
				int block = firstBlock + v;
				List<String> names = new ArrayList<>(blocks.get(block).children.size());
				for(Item item : blocks.get(block).children) {
					names.add(item.getDisplayedName());
				}
				Model<Integer> level = output.channelMutes[block];
				SelectableList list = blockGroups.items[v];
				list.clearItems();
				list.addAll(names);
				list.bindSelection(level);
			}
		}

		@Override
		public final LayoutItem createScene() {
			return holder;
		}
	}
}

package blob.cardrouting;

import blob.containers.ElementHolder;
import blob.element.LayoutItem;
import blob.format.Formats;
import blob.model3.Model;
import blob.mixer37.MixerBase;
import blob.routing27.RoutingBase;
import blob.routing9.SlotItem;
import blob.routing9.SlotSelector;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.tree.ItemGroup;
import blob.tree.SelectableList;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Page for the input block routing, registered under id 116: the source bank of each block of
 * eight channel inputs and of the aux inputs.
 */
public final class InputBlocksPage extends BlockRoutingPage {
	public InputBlocksPage(DesktopScreen screen) {
		super(screen, 116, "Input blocks");
	}

	@Override
	protected final BlockPanel<?> createPanel() {
		return new InputRoutingPanel(layout);
	}

	static final class InputRoutingPanel extends BlockPanel<InputBlocksPanel> {
		InputRoutingPanel(ScreenManager screen) {
			super(screen, new InputBlocksPanel(screen));
		}

		@Override
		final void bind(MixerBase<?> mixer) {
			// Without a routing node (or with one that has no input blocks) the view is not bound;
			// the panel is still shown, just empty.
			Object routing = mixer.document.findChild("routing");
			if(!(routing instanceof RoutingBase)) {
				return;
			}

			content.onSelected((RoutingBase) routing);
		}
	}

	/**
	 * The four blocks of eight channel inputs (the routing's channelSends) and the aux input block
	 * (its mute model) as selectable lists. The choices are the banks of the routing's own
	 * channel input and aux in selectors.
	 */
	static final class InputBlocksPanel extends ActorPanel {
		private static final int BLOCKS = 4;
		private final ElementHolder<ItemGroup> holder;
		private final ItemGroup blockGroups;

		InputBlocksPanel(ScreenManager screen) {
			super(screen);
			String[] labels = new String[BLOCKS + 1];
			for(int v = 0; v < BLOCKS; v++) {
				labels[v] = "In " + Formats.pageRange(v + 1, 0, 8);
			}
			labels[BLOCKS] = "Aux In";
			blockGroups = new ItemGroup(screenMgr, labels);
			holder = new ElementHolder<>(screen, blockGroups, "Input Blocks");
			addChild(holder);
		}

		public final void onSelected(RoutingBase routing) {
			setVisible(true);
			List<String> banks = labelsOf(routing.getFirstInputSelector());
			for(int v = 0; v < BLOCKS; v++) {
				bindList(blockGroups.items[v], banks, routing.channelSends[v]);
			}
			// Only routings that have an aux input block give it a model.
			if(routing.mute != null) {
				bindList(blockGroups.items[BLOCKS], labelsOf(routing.getSecondaryInput()), routing.mute);
			}
		}

		private static List<String> labelsOf(SlotSelector selector) {
			SlotItem[] slots = selector.createSlots();
			List<String> names = new ArrayList<>(slots.length);
			for(SlotItem slot : slots) {
				names.add(slot.label);
			}
			return names;
		}

		private static void bindList(SelectableList list, List<String> names, Model<Integer> block) {
			list.clearItems();
			list.addAll(names);
			list.bindSelection(block);
		}

		@Override
		public final LayoutItem createScene() {
			return holder;
		}
	}
}

/*
 * Builds one tab button for each enabled, non-remote layer entry of the host, and puts a Spacer in
 * place of each remote entry. Every button is bound through an IntMatchBinding to the host's
 * shared slot selector model at its own channel index, with this view as its change listener. Long
 * clicks open a layer through the app actions.
 */
package blob.mixer3;

import blob.actions.AppActions;
import blob.base2.IntMatchBinding;
import blob.items.Item;
import blob.layers.ChannelSlot;
import blob.layers.LayerHost;
import blob.layers.LayerItem;
import blob.mixer37.BusRoute;
import blob.model3.Model;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.tree.TreeView;
import blob.ui.LongClickListener;
import blob.ui.tabs.Spacer;
import blob.buttons.ToggleButton;
import blob.buttons.ValueButton;

import java.util.List;

public final class ChannelTabs extends TreeView
implements LongClickListener {
	public ChannelTabs(ScreenManager context, LayerHost host, int flag) {
		super(context);
		Model channelModel = host.getSlotSelector(flag);
		// Counts each non-remote entry, including disabled ones, so an index is the entry's
		// position among non-remote entries; e.g. entries [A enabled, B disabled, C enabled] give
		// A index 0 and C index 2.
		int channelIndex = 0;
		for (BusRoute route : host.getLayerEntries()) {
			Actor tab;
			// Remote routes add only a Spacer and do not advance channelIndex.
			if (route.kind == BusRoute.KIND_REMOTE) {
				tab = new Spacer(context);
				addTreeItem(tab);
				continue;
			}
			LayerItem panel = route.source;
			ChannelSlot state = panel.getState();
			// A disabled entry gets no button but still uses up its index.
			if (!state.enabled) {
				channelIndex++;
				continue;
			}
			ToggleButton btn;
			// state.index picks the button form: 0 gives a plain toggle, and any other value gives
			// a ValueButton. That button shows the first item's track colour for 1, the slot's
			// selector for 2, and no value otherwise.
			if (state.index == 0) {
				btn = new ToggleButton(context, panel.getName());
			}
			else {
				ValueButton valueBtn = new ValueButton(context, panel.getName());
				btn = valueBtn;
				if (state.index == 1) {
					List<Item> sources = panel.getItems();
					// An empty item list, or a first item without a track, leaves the value
					// unbound.
					if (!sources.isEmpty()) {
						Item item = sources.get(0);
						if (item.track != null) {
							valueBtn.bindValue(item.track.config.color);
						}
					}
				}
				else if (state.index == 2) {
					valueBtn.bindValue(state.selector);
				}
			}
			// The same channel index serves as the button's clickIndex and as the value its
			// binding matches in the shared slot model.
			btn.clickIndex = channelIndex;
			btn.bind(new IntMatchBinding(channelModel, channelIndex));
			btn.setChangeListener(this);
			addTreeItem(btn);
			channelIndex++;
		}
	}

	@Override public final void onLongClick(int id) {
		AppActions.openLayer(screenMgr, id);
	}
}

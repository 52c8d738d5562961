/*
 * Shows the routing of one output slot, chosen by mtxId from the linker's route slots, as either a
 * list widget or a selector widget inside LockablePanel's LockedWidget. onShow closes the panel
 * when the console has no linker or no slot has a matching index. Otherwise it labels the warning
 * with the slot and builds the content. The View item flips routeBlockView, which lives on
 * service.platform rather than on this panel, and rebuilds the content.
 */
package blob.routing20;

import blob.controller.ScreenController;
import blob.icons.Icons;
import blob.devson.JsonObject;
import blob.menu3.MenuItem;
import blob.mixer37.MixerBase;
import blob.log3.Log;
import blob.theme4.OutputRoutingPresetScreen;
import blob.screen.DesktopScreen;
import blob.routing17.Snapshot;
import blob.signal.SignalBlock;
import blob.signal.SignalListBlock;
import blob.signal.SignalSelector;
import blob.ui.tabs.TabItem;
import blob.scene5.Actor;

import java.io.IOException;

public final class OutputRoutingPanel extends LockablePanel<LockablePanel.LockedWidget<SignalBlock>> {

	private int mtxId;
	private MixerBase mixer;
	private Snapshot.Slot output;

	public OutputRoutingPanel(DesktopScreen screen) {
		super(screen, 64);
	}

	@Override
	public final void attach(JsonObject json) {
		super.attach(json);
		// When "mtxId" is missing, the current id is kept.
		mtxId = json.getInt("mtxId", mtxId);
	}

	@Override
	public final void fillState(JsonObject json) {
		super.fillState(json);
		json.putInt("mtxId", mtxId);
	}

	@Override
	public final void handleMenu(MenuItem menuItems) {
		menuItems.addItem(11, "View", Icons.NONE, 0);
		menuItems.addItem(10, "Preset", "folder", 0);
		super.handleMenu(menuItems);
	}

	@Override
	public final boolean onMenuItem(int itemIndex, Actor item) {
		// The preset screen needs mixer and output, which onShow sets; it is given the slot's
		// width.
		if (itemIndex == 10) {
			try {
				OutputRoutingPresetScreen.OutputRoutingPresetOption source = //
						new OutputRoutingPresetScreen.OutputRoutingPresetOption(service, mixer, output.width);
				new OutputRoutingPresetScreen(layout, mixer, source).show();
			} catch (IOException e) {
				Log.log(layout, e.getMessage(), 0);
			}
			return true;
		} else if (itemIndex == 11) {
			service.platform.routeBlockView = !service.platform.routeBlockView;
			rebuildContent();
			return true;
		}
		return super.onMenuItem(itemIndex, item);
	}

	@Override
	public final void onShow() {
		layout.showMessage("Output Routing");

		mixer = service.getConsole();
		if (mixer.createLinker() == null) {
			layout.close();
			return;
		}

		output = findRoute(mixer.createLinker().getRouteSlots(), mtxId);
		if (output == null) {
			layout.close();
			return;
		}
		layout.showWarning(output.label);

		rebuildContent();
		super.onShow();
	}

	@Override
	public final void onHide() {
		if (target != null) {
			target.dispose();
			target = null;
		}
	}

	/**
	 * This disposes any previous wrapper, opens a snapshot of the slot through the linker, and
	 * picks SignalListBlock or SignalSelector from routeBlockView. It then wraps the widget with
	 * fresh session tabs, refreshes it and hands it to the layout, so each View toggle replaces
	 * the whole widget.
	 */
	private void rebuildContent() {
		if (target != null) {
			target.dispose();
		}
		final Snapshot cap = mixer.createLinker().openRoute(output);
		final SignalBlock strip;
		if (service.platform.routeBlockView) {//
			strip = new SignalListBlock(layout, cap);
		} else {
			strip = new SignalSelector(layout, cap);
		}
		target = new LockedWidget<SignalBlock>(layout, strip, context.session.createTabs(mixer, service, lockState).toArray(//
				new TabItem[0]));
		((SignalBlock) ((LockedWidget<?>) target).content).refresh();
		layout.handleSelectionOf(target);
	}

	/**
	 * Linear search that returns the first slot whose index equals id. null means no match, and
	 * onShow then closes the panel.
	 */
	private static Snapshot.Slot findRoute(Snapshot.Slot[] routes, int id) {
		for (Snapshot.Slot route : routes) {
			if (route.index == id) {
				return route;
			}
		}
		return null;
	}

}

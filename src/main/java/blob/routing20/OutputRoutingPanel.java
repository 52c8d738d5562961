package blob.routing20;

import blob.controller.ScreenController;
import blob.icons.Icons;
import blob.devson.JsonObject;
import blob.menu3.MenuItem;
import blob.mixer.MatrixRouting;
import blob.mixer37.MixerBase;
import blob.mixerscreen.MixerScreen;
import blob.log3.Log;
import blob.presets.OutputPresetDialog;
import blob.screen.DesktopScreen;
import blob.strips.ChannelStripView;
import blob.strips.StripGridView;
import blob.strips.StripListView;
import blob.ui.tabs.TabItem;
import blob.scene5.Actor;

import java.io.IOException;

public final class OutputRoutingPanel extends LockablePanel<LockablePanel.LockedWidget<ChannelStripView>> {

	private int mtxId;
	private MixerBase mixer;
	private MatrixRouting.Matrix output;

	public OutputRoutingPanel(DesktopScreen screen) {
		super(screen, 64);
	}

	@Override
	public final void attach(JsonObject json) {
		super.attach(json);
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
		if (itemIndex == 10) {
			try {
				OutputPresetDialog.Source source = //
						new OutputPresetDialog.Source(layout, service, output.index);
				new OutputPresetDialog(layout, service, source).show();
			} catch (IOException e) {
				Log.log(layout, e.getMessage(), 0);
			}
			return true;
		} else if (itemIndex == 11) {
			((MixerScreen) layout).settings.gridView = !((MixerScreen) layout).settings.gridView;
			rebuildContent();
			return true;
		}
		return super.onMenuItem(itemIndex, item);
	}

	@Override
	public final void onShow() {
		layout.showMessage("Output Routing");

		mixer = service.getConsole();
		if (mixer == null) {
			layout.close();
			return;
		}

		// An id absent from the current matrix list closes the panel instead of showing an empty
		// view.
		output = findRoute(mixer.getMatrices(), mtxId);
		if (output == null) {
			layout.close();
			return;
		}
		layout.showWarning(output.name);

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
	 * Disposes the old widget and builds a new one, with fresh tabs, because switching between
	 * grid and list view replaces the strip type.
	 */
	private void rebuildContent() {
		if (target != null) {
			target.dispose();
		}
		final MatrixRouting cap = mixer.getRouting(output);
		final ChannelStripView strip;
		if (((MixerScreen) layout).settings.gridView) {//
			strip = new StripGridView(layout, cap);
		} else {
			strip = new StripListView(layout, cap);
		}
		target = new LockedWidget<ChannelStripView>(layout, strip, ((ScreenController) context).session.createTabs(mixer, service, lockState).toArray(//
				new TabItem[0]));
		((ChannelStripView) ((LockedWidget<?>) target).content).refresh();
		layout.handleSelectionOf(target);
	}

	private static MatrixRouting.Matrix findRoute(MatrixRouting.Matrix[] routes, int id) {
		for (MatrixRouting.Matrix route : routes) {
			if (route.id == id) {
				return route;
			}
		}
		return null;
	}

}

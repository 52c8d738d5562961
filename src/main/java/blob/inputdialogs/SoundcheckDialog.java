package blob.inputdialogs;

import blob.abs.DockLayout;
import blob.atlas.PathPrefix;
import blob.channels2.GroupListPanel;
import blob.menu3.MenuItem;
import blob.mixservice.MixService;
import blob.model3.Model;
import blob.popup.AbstractPopup;
import blob.popup.MessageDialog;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.selectors.SignalPicker;
import blob.ui.Metrics;
import blob.vsc.VirtualSoundcheck;

/**
 * Virtual soundcheck popup: picks the playback source and the channels, then switches the input
 * routing to the playback source (Enable) or back to the routing backed up before (Restore).
 */
public final class SoundcheckDialog extends AbstractPopup {

	private final VirtualSoundcheck vsc;
	private final MixService service;
	private final SignalPicker source;
	private final GroupListPanel channels;

	@SuppressWarnings("unchecked")
	public SoundcheckDialog(ScreenManager context, VirtualSoundcheck vsc, MixService service) {
		super(context);
		this.vsc = vsc;
		this.service = service;
		setTitle("Virtual Soundcheck");

		source = new SignalPicker(context);
		source.bindQuery(vsc.levelCell, vsc.groups, service.getConsole());
		addChild(source);

		// The toggles use the list-wide index, the same order in which the soundcheck collected
		// its channels and flags.
		channels = new GroupListPanel(context, service.getConsole(), vsc.channels, false);
		channels.bindChecks(vsc.enabledFlags.toArray(new Model[0]));
		addChild(channels);
	}

	@Override
	public final void fillMenu(MenuItem menu) {
		menu.addItem(0, "Enable", PathPrefix.PREFIX, 0);
		menu.addItem(1, "Restore", PathPrefix.PREFIX, 0);
	}

	@Override
	public final void menuItemSelected(int id, Actor src) {
		if (id == 0) {
			// Whether an existing routing backup may be replaced is the user's choice, never
			// assumed.
			MessageDialog dialog = new MessageDialog(screenMgr);
			dialog.setTitle("Virtual Soundcheck");
			dialog.setMessage("Replace an existing routing backup with the current routing?");
			dialog.setPositiveButton("Replace", which -> enable(true));
			dialog.setDefaultButton("Keep", which -> enable(false));
			dialog.show();
		} else if (id == 1) {
			restore();
		}
	}

	private void enable(boolean overwrite) {
		vsc.saveSelection();
		try {
			vsc.applyRouting(service.storage.readyRoot(), overwrite);
		} catch (Exception e) {
			MessageDialog.createError(screenMgr, "Virtual Soundcheck", e.getMessage()).show();
		}
	}

	private void restore() {
		try {
			vsc.loadRouting(service.storage.readyRoot());
		} catch (Exception e) {
			MessageDialog.createError(screenMgr, "Virtual Soundcheck", e.getMessage()).show();
		}
	}

	@Override
	public final void layoutContent(float x, float y, float w, float h) {
		DockLayout main = new DockLayout(Metrics.gap);
		main.setTop(source);
		main.center = channels;
		main.layout(x, y, w, h);
	}
}

/*
 * Shows an About popup with two titled sections: one describes the connected mixer, the other the
 * app version and the top event-queue state. The popup's menu has an entry that opens the event
 * log. Both label texts are built once in the constructor. layoutContent stacks the two sections
 * in a fresh column on each call.
 */
package blob.theme4;

import blob.mixer15.Brand;
import blob.device10.PartBase;
import blob.version3.VersionNumber;
import blob.icons.Icons;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.menu3.MenuItem;
import blob.mixer37.MixerBase;
import blob.netinfo.NetUtils;
import blob.popup.AbstractPopup;
import blob.widget3.AssetRefs;
import blob.containers.ElementHolder;
import blob.ui.Metrics;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;

public final class AboutMixerScreen extends AbstractPopup {
	private final Label mixerLabel;
	private final ElementHolder<Label> mixerSection;
	private final Label appLabel;
	private final ElementHolder<Label> appSection;

	public AboutMixerScreen(final ScreenManager context) {
		super(context);
		this.mixerLabel = new Label(this.screenMgr, "", 1);
		this.mixerSection = new ElementHolder<Label>(this.screenMgr, this.mixerLabel, "Mixer");
		this.appLabel = new Label(this.screenMgr, "", 1);
		this.appSection = new ElementHolder<Label>(this.screenMgr, this.appLabel, "App");

		this.setTitle("About");
		final AssetRefs scope = new AssetRefs(context);

		// The console is dereferenced without a null check, so this popup must only be opened
		// while a console is set.
		final MixerBase mixer = scope.sounds.console;
		final PartBase console = mixer.getContext();

		String info = "";
		// A demo mixer shows "Offline mode" instead of a host, so getTransport is only called for
		// a real connection.
		if (mixer.isDemo()) {
			info += "Offline mode\n";
		}
		else {
			final String host = NetUtils.formatAddress(mixer.getTransport().getAddress());
			info += "Connected to " + host + "\n";
		}
		// Brand and version lines are optional. A full text reads "Connected to <host>", then
		// "<brand> <name>", then "Console version: <version>", one per line.
		final Brand brand = console.mixer.getBrand();
		if (brand != null) {
			info += brand.name + " ";
		}
		info += console.getName() + "\n";
		final VersionNumber consoleVersion = console.owner;
		if (consoleVersion != null) {
			info += "Console version: " + consoleVersion.format() + "\n";
		}
		this.mixerLabel.setText(info);

		// The second section has two lines: the app version, then the name of the event queue's
		// top state.
		String appInfo = "Fader Suite " + context.screenContext.getContext().getVersion();
		appInfo += "\nState: " + scope.sounds.eventQueue.state.top.toString();
		this.appLabel.setText(appInfo);
		addChild(this.mixerSection);
		addChild(this.appSection);
	}

	@Override
	public void fillMenu(final MenuItem menu) {
		// Item id 0 is the one menuItemSelected checks to open the event log.
		menu.addItem(0, "Event Log", Icons.history, 0);
	}

	@Override
	public void menuItemSelected(final int id, final Actor actor) {
		if (id == 0) {
			new EventLogScreen(this.screenMgr).show();
		}
	}

	@Override
	public float contentHeightFor(final float contextHeight, final float contextWidth) {
		// The height is always four rows, whatever the screen size passed in.
		return Metrics.rowHeight * 4.0f;
	}

	@Override
	public void layoutContent(final float x, final float y, final float width, final float height) {
		// The labels are given room for five and three text lines, matching the mixer and app
		// texts built above.
		final LinearLayout column = new ColumnLayout(0, Metrics.spacing * 4.0f);
		column.crossSizeMode = 1;

		this.mixerLabel.setPreferredHeight(Metrics.lineHeight * 5.0f);
		this.appLabel.setPreferredHeight(Metrics.lineHeight * 3.0f);

		column.addChild(this.mixerSection);
		column.addChild(this.appSection);
		column.build().setBounds(x, y, width, height);
	}
}

/*
 * Settings panel that shows a label and an editable HiQNet address field, backed by an integer
 * preference stored per mixer connection. setEntry must run before onSettingsChanged, because the
 * binding that pushes edits back is created only there.
 */
package blob.channelstrip2;

import blob.pages4.AccessModePanel;
import blob.base2.CachedValueBinding;
import blob.base2.IntTextBinding;
import blob.geom.Vector2;
import blob.controls.TextInputDialog;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.config5.MixerEntry;
import blob.pref.IntPref;
import blob.screen2.ScreenManager;
import blob.mixer15.Mixer;
import blob.ui.Metrics;
import blob.validation.IntRangeValidator;
import blob.widget2.Label;

public final class HiQNetChannelStrip extends AccessModePanel {
	private CachedValueBinding<String> hiqnetAddress;

	public final Label appAddressSetting;
	public final TextInputDialog hiqnetAddressSetting;
	
	public HiQNetChannelStrip(final ScreenManager p) {
		super(p);
		appAddressSetting = new Label(screenMgr, "App HiQNet address", 1);
		hiqnetAddressSetting = new TextInputDialog(screenMgr, "HiQNet address");
		// Entries outside 1 to 65535, such as 0 or 70000, fail validation.
		hiqnetAddressSetting.addValidator(new IntRangeValidator(1, 65535));
		addChild(appAddressSetting);
		addChild(hiqnetAddressSetting);
	}
	
	@Override
	public final void setEntry(final MixerEntry s, final Mixer m) {
		super.setEntry(s, m);
		// Each entry gets a new binding. The preference is keyed by the entry's connection and
		// defaults to 1337 when unset, and the binding caches the value and converts it between
		// int and text.
		hiqnetAddress = new CachedValueBinding<>(new IntTextBinding(new IntPref("hiqnetAddr", s.connection, 1337)));
		hiqnetAddressSetting.bindTo(hiqnetAddress);
	}
	
	@Override
	public final void layoutMixes(final LinearLayout o, final Vector2 p) {
		hiqnetAddressSetting.setPreferredSize(p.x, p.y);
		
		// Builds a new column on every call, with zero spacing because the density factor is
		// multiplied by 0.
		final ColumnLayout write = new ColumnLayout(0, Metrics.density * 0);
		write.crossSizeMode = 1;
		write.addChild(appAddressSetting);
		write.addChild(hiqnetAddressSetting);
		write.build();
		
		o.addChild(write);
	}
	
	@Override
	public final void onSettingsChanged() {
		super.onSettingsChanged();
		hiqnetAddress.pushToSource(this);
	}
}

/*
 * Keeps a MixerEntry connection configuration in the page's saved JSON state under "con". attach
 * binds it from the JSON before handing the rest to the base component, and fillState serializes
 * it back before the base component adds its own state.
 */
package blob.settings4;

import blob.config5.MixerEntry;
import blob.screen.DesktopScreen;
import blob.factory6.BaseComponent;
import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;

/**
 * Page that keeps a connection configuration in its saved state under "con".
 */
public abstract class ConfigurablePage extends BaseComponent {
	public MixerEntry connectionConfig;

	public ConfigurablePage(DesktopScreen host, int id, MixerEntry connectionConfig) {
		super(host, id);
		this.connectionConfig = connectionConfig;
		this.flags = 1;
	}

	@SuppressWarnings({"rawtypes", "ConstantConditions"})
	@Override public final void attach(JsonObject json) {
		JsonObject con;
		// If "con" is absent or binding throws, the configuration passed to the constructor is
		// kept.
		if ((con = json.getObject("con")) != null) try {
			this.connectionConfig = Binder.bind(new MixerEntry(), con, false);
		} catch (DevsonException ignored) {}
		super.attach(json);
	}

	@SuppressWarnings("rawtypes")
	@Override public final void fillState(JsonObject json) {
		// With no configuration, the method returns here, so the base component's fillState is
		// skipped too.
		if (connectionConfig == null) {
			return;
		}
		try {
			json.putObject("con", DevsonMapper.toDevsonObject(connectionConfig, false));
		} catch (DevsonException ignored) {}
		super.fillState(json);
	}
}

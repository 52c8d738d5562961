/*
 * Holds one selectable mode: its display label, the index ModeFactory.create switches on, and a
 * configuration key.
 */
package blob.modes;

import blob.util.ParameterMarker;

/**
 * Config-Modi bestehen aus Standard-Layout und Projekt Config.
 */
public final class ModeEntry {
	public final int index;
	public final String label;
	public final String configKey;

	public ModeEntry(String label, int index, 
			@ParameterMarker String configKey) {
		this.index = index;
		this.label = label;
		this.configKey = configKey;
	}
}

/*
 * Callbacks for preset list refreshes, loads, removals and progress percentages.
 */
package blob.sync5;

public interface PresetListener {
	void onRefresh();

	void onPresetLoaded(StatusMessage statusMessage);

	void onPresetRemoved(StatusMessage output);

	void onPercent(int percent);
}

/*
 * Contract for a restore step: load prepares it from the snapshot, weight gives its progress
 * steps, and commit applies it while advancing the tracker.
 */
package blob.scene4;

import blob.progress.ProgressTracker;
import blob.settings3.SettingsException;
import blob.sync5.PresetException;

interface SceneStep {
    String label();
    void load(SceneSnapshot snapshot) throws SettingsException;
    int weight();
    void commit(ProgressTracker totalProgress) throws PresetException;
}

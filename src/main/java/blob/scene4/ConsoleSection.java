/*
 * Restores the console-wide part of a scene. load copies the snapshot's scope and feeds the stored
 * console settings to a MixerTabs, and commit asks it to restore that scope, counting as one
 * progress step.
 */
package blob.scene4;

import blob.console7.MixerTabs;
import blob.mixer37.MixerBase;
import blob.progress.ProgressTracker;
import blob.settings3.SettingsException;
import blob.sync5.PresetException;

public final class ConsoleSection extends SceneItem {
    private MixerTabs worker;
    private int scope;

    ConsoleSection(SceneManager.SceneData data, MixerBase<?> context) {
        super(data, context);
    }

    @Override
    public final String label() {
        return "Console data";
    }

    @Override
    public final void load(SceneSnapshot snapshot) throws SettingsException {
        scope = snapshot.scope;
        worker = new MixerTabs(context);
        worker.setSettings(data.console);
    }

    @Override
    public final int weight() {
        return 1;
    }

    @Override
    public final void commit(ProgressTracker tracker) throws PresetException {
        try {
            // Console data belongs to no track, so null stands where channel items pass their
            // resolved track.
            worker.restoreScope(null, scope);
        } finally {
            tracker.advance();
        }
    }
}

/*
 * Restores effect racks from a scene. load queues one FxRackItem for each rack index that exists
 * both in the stored list and in the device's effect modules, so extra entries on either side are
 * dropped. Each item loads its stored rack into an FxEditor. On commit it writes that rack into
 * the device's effects at its index, turning device or timeout failures into a preset error.
 */
package blob.scene4;

import blob.mixer37.MixerBase;
import blob.devson.DevsonException;
import blob.fx5.FxEditor;
import blob.progress.ProgressTracker;
import blob.settings3.SettingsException;
import blob.sync5.PresetException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeoutException;

final class FxSection extends SceneGroup {
    FxSection(SceneManager.SceneData data, MixerBase<?> context) {
        super(data, context, new ArrayList<SceneStep>());
    }

    @Override
    public final String label() {
        return "FX";
    }

    @Override
    public final void load(SceneSnapshot snapshot) throws SettingsException {
        // With no effects on the device, the step list stays as constructed and nothing is loaded.
        if (context.effects == null) {
            return;
        }
        // Example: 4 stored racks and 2 modules give items for indexes 0 and 1 only.
        int count = Math.min(data.fxRacks.size(), context.effects.modules.size());
        steps.clear();
        for (int i = 0; i < count; i++) {
            steps.add(new FxRackItem(data, context, i));
        }
        super.load(snapshot);
    }

    static final class FxRackItem extends SceneItem {
        private FxEditor worker;

        final int index;

        FxRackItem(SceneManager.SceneData data, MixerBase<?> context, int index) {
            super(data, context);
            this.index = index;
        }

        @Override
        public final String label() {
            // Labels are one-based, so index 0 shows as "FX Rack 1".
            return "FX Rack " + (index + 1);
        }

        @Override
        public final void load(SceneSnapshot snapshot) throws SettingsException {
            worker = new FxEditor(context);
            worker.setSettings(data.fxRacks.get(index));
        }

        @Override
        public final int weight() {
            return 1;
        }

        @Override
        public final void commit(ProgressTracker tracker) throws PresetException {
            try {
                try {
                    worker.loadFx(context.effects, index);
                } catch (DevsonException | TimeoutException e) {
                    // The cause's message is kept as the single error, and SceneGroup prefixes it
                    // with this item's label.
                    throw new PresetException(Collections.singletonList("FX restore failed: " + e.getMessage()), new ArrayList<String>());
                }
            } finally {
                tracker.advance();
            }
        }
    }
}

/*
 * Runs a list of scene steps as one composite step. It is the base of the channel and effect
 * sections and the root that SceneManager runs. load loads every child, weight sums the child
 * weights for the progress total, and commit runs the children in order, merging their errors and
 * warnings into one exception. load must come before commit, since leaf items create their workers
 * there.
 */
package blob.scene4;

import blob.mixer37.MixerBase;
import blob.progress.ProgressTracker;
import blob.settings3.SettingsException;
import blob.sync5.PresetException;

import java.util.ArrayList;
import java.util.List;

class SceneGroup extends SceneItem {
    final List<SceneStep> steps;
    /**
     * Volatile so that a write from another thread becomes visible to the commit loop; commit
     * resets it on entry.
     */
    volatile boolean cancelled = false;

    SceneGroup(SceneManager.SceneData data, MixerBase<?> context, List<SceneStep> steps) {
        super(data, context);
        this.steps = steps;
    }

    @Override
    public String label() {
        return null; // Subclasses supply their own label
    }

    @Override
    public void load(SceneSnapshot snapshot) throws SettingsException {
        // Only the last SettingsException is kept; earlier ones are dropped if later steps fail
        // too.
        SettingsException ex = null;
        for (final SceneStep step : steps) {
            try {
                step.load(snapshot);
            } catch (SettingsException e) { // Throw later, after all steps have been loaded
                ex = e;
            }
        }
        if (ex != null) {
            throw ex;
        }
    }

    @Override
    public int weight() {
        int w = 0;
        for (final SceneStep step : steps) {
            w += step.weight();
        }
        return w;
    }

    @Override
    public void commit(ProgressTracker t) throws PresetException {
        cancelled = false;
        // Collects messages from every step; it is thrown only if something was added.
        PresetException ex = new PresetException(new ArrayList<String>(), new ArrayList<String>());
        for (final SceneStep step : steps) {
            if (cancelled) {
                // Cancelling stops before the next step and returns without throwing what has been
                // collected so far.
                return;
            }
            try {
                step.commit(t);
            } catch (PresetException e) {
                // Nested groups have already prefixed their messages, so these are copied as they
                // are; leaf messages get the step label, giving for example "FX Rack 1: FX restore
                // failed: ...".
                if (step instanceof SceneGroup) {
                    ex.errors.addAll(e.errors);
                    ex.warnings.addAll(e.warnings);
                } else {
                    for (String s : e.errors) {
                        ex.errors.add(step.label() + ": " + s);
                    }
                    for (String s : e.warnings) {
                        ex.warnings.add(step.label() + ": " + s);
                    }
                }
            }
        }
        if (!ex.errors.isEmpty() || !ex.warnings.isEmpty()) {
            throw ex;
        }
    }
}

/*
 * Base for scene steps, holding the bound scene data and the mixer context that every step reads
 * and restores into.
 */
package blob.scene4;

import blob.mixer37.MixerBase;

abstract class SceneItem implements SceneStep {
    final SceneManager.SceneData data;
    final MixerBase<?> context;

    SceneItem(SceneManager.SceneData data, MixerBase<?> context) {
        this.data = data;
        this.context = context;
    }
}

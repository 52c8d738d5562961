/*
 * Slot for one scene preset file of a project. Its name is "<project value>/<scene value>", set at
 * construction and again by register after PresetManager edits the scene pair. Its path is
 * presets/proj/<project key>/<scene key>, and setIndex lets PresetManager renumber slots after a
 * deletion.
 */
package blob.presets5;

import blob.adapter2.DataAdapter;
import blob.scene2.BasicSlot;
import blob.section.NamePair;

public final class ProjectPreset extends BasicSlot {
    final NamePair project;
    final NamePair scene;
    
    public ProjectPreset(final int n, final NamePair project, final NamePair scene) {
        super(n, DataAdapter.ofString(""));
        this.project = project;
        this.scene = scene;
        this.register();
    }
    
    public final String getPresetPath() {
        return "presets/proj/" + this.project.key + "/" + this.scene.key;
    }
    
    public final void setIndex(final int index) {
        this.index = index;
    }
    
    public final void register() {
        this.nameProperty.setValue(this.project.value + '/' + this.scene.value, this);
    }
}

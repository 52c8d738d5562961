/*
 * Mirrors the mixer's scene presets, grouped by project folder, as navigable slots, and turns slot
 * actions into preset requests. The incoming JSON events onPresetStored, onPresetDeleted and
 * onPresetRenamed edit the presets list. Changes of the loaded scene name are mapped back onto
 * sceneIndex and presetIndex, which are set together to one value. StorePreset and RestorePreset
 * requests go out as serialized JSON through sendCommand, while rename and delete requests travel
 * as CommandMessage payloads. A preset's slot index follows its list position and stays gapless on
 * deletion. The projects list must already hold the matching folder before stores and setName can
 * act.
 */
package blob.presets5;

import blob.adapter2.DataAdapter;
import blob.slmixer.MixerDevice;
import blob.format.Formats;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.messages2.CommandMessage;
import blob.messages2.DataMessage;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.paths.EventRouter;
import blob.routing11.ParameterBridge;
import blob.scene2.SceneController;
import blob.scene2.SceneNavigator;
import blob.scene2.Slot;
import blob.section.NamePair;
import blob.common.CommaSeparator;
import blob.util.StringUtils;
import blob.validation.MaxLengthValidator;
import blob.validation.Validator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PresetManager extends SceneNavigator implements DataListener, SceneController {
    /**
     * Known projects. The key is the folder name used in preset paths, and the value is the
     * display text joined into slot names. Nothing in this class adds to it.
     */
    public final ObservableList<NamePair> projects;
    /**
     * One entry per scene preset. Each is appended with index equal to the current size, so the
     * slot index matches the list position; reindexPresets renumbers on deletion.
     */
    public final ObservableList<ProjectPreset> presets;
    /**
     * Bound to presets/loaded_scene_name and compared against proj/<project key>/<scene key>.
     * Every change reaches onSceneChanged through dataChanged.
     */
    private final Model<String> loadedSceneName;
    /**
     * Bound to presets/loaded_project_name and only read, in setName. Its last path segment names
     * the project, and the whole value forms the folder of new presets.
     */
    private final Model<String> loadedProjectName;
    /**
     * Start and end index exposed to the navigator. Both start at 0 and are set together to the
     * same preset index.
     */
    private final Model<Integer> sceneIndex;
    private final Model<Integer> presetIndex;
    private final MixerBase<?> host;
    
    /**
     * Each adapter is registered with the controller so mixer updates reach it. Only the scene
     * name gets a listener; the project name is read on demand.
     */
    public PresetManager(final MixerDevice host) {
        this.projects = new ObservableList<NamePair>();
        this.presets = new ObservableList<ProjectPreset>();
        this.sceneIndex = DataAdapter.of(Integer.valueOf(0));
        this.presetIndex = DataAdapter.of(Integer.valueOf(0));
        this.host = host;
        final EventRouter controller = host.getController();
        this.loadedSceneName = host.adapterFactory.forString("presets/loaded_scene_name", "", new Validator[0]);
        controller.addHandler(this.loadedSceneName);
        this.loadedSceneName.addListener(this);
        this.loadedProjectName = host.adapterFactory.forString("presets/loaded_project_name", "", new Validator[0]);
        controller.addHandler(this.loadedProjectName);
    }
    
    /**
     * Finds the renamed preset by its project folder and by the number parseLeadingInt reads from
     * the file name. For example, a file under /Show/ matches a preset of project key Show whose
     * scene key gives the same leading number. The first match takes the new file name and display
     * name, and register refreshes its slot name. With no match, nothing changes.
     */
    public final void onPresetRenamed(final JsonObject json) {
        final String presetFile = json.getString("presetFile", "");
        final String presetName = json.getString("presetName", "");
        final NamePair namePair;
        (namePair = new NamePair()).key = new File(presetFile).getName();
        final int leadingInt = StringUtils.parseLeadingInt(namePair.key);
        for (final ProjectPreset projectPreset : this.presets) {
            // The match requires the project key as a whole folder name in the path.
            if (presetFile.contains("/" + projectPreset.project.key + "/") && StringUtils.parseLeadingInt(projectPreset.scene.key) == leadingInt) {
                projectPreset.scene.key = namePair.key;
                projectPreset.scene.value = presetName;
                projectPreset.register();
                return;
            }
        }
    }
    
    /**
     * Handles only scene presets (type scn). presetFile is compared with the full presets/proj/...
     * path, and the first match is removed.
     */
    public final void onPresetDeleted(final JsonObject json) {
        if (!json.getString("presetType", "").equals("scn")) {
            return;
        }
        final String presetFile = json.getString("presetFile", "");
        for (int i = 0; i < this.presets.size(); ++i) {
            if (this.presets.get(i).getPresetPath().equals(presetFile)) {
                // Renumbering runs before removal, while i still points at the deleted entry. With
                // indices 0, 1, 2, 3 and i = 1, the survivors become 0, 1, 2.
                this.reindexPresets(i);
                this.presets.remove(i);
                return;
            }
        }
    }
    
    public final void onPresetStored(final JsonObject json) {
        if (!json.getString("presetType", "").equals("scn")) {
            return;
        }
        final String presetName = json.getString("presetName", "");
        final String s = json.getString("presetFile", "").replaceFirst("presets/", "");
        // A store over a file that is already listed adds no entry.
        if (this.findPresetByPath(s) != null) {
            return;
        }
        final File file;
        final NamePair project;
        // Files whose folder is not a known project key are ignored.
        if ((project = this.findProject((file = new File(s)).getParentFile().getName())) == null) {
            return;
        }
        final NamePair namePair;
        (namePair = new NamePair()).value = presetName;
        namePair.key = file.getName();
        // Appended with index equal to the list size, so the slot index stays equal to the list
        // position.
        final ProjectPreset projectPreset = new ProjectPreset(this.presets.size(), project, namePair);
        this.presets.add(projectPreset);
        // Both index models move to the new preset with a null change source.
        this.sceneIndex.setValue(Integer.valueOf(projectPreset.getIndex()), null);
        this.presetIndex.setValue(this.sceneIndex.getValue(), null);
    }
    
    /**
     * Gives each preset except the one at position n consecutive indices in list order, so the
     * list must already be in index order. Position n keeps its old index.
     */
    private void reindexPresets(final int n) {
        int n2 = 0;
        for (int i = 0; i < this.presets.size(); ++i) {
            if (i != n) {
                this.presets.get(i).setIndex(n2++);
            }
        }
    }
    
    /**
     * Sets both indices to the preset whose path matches the loaded scene name, passing o as the
     * change source. An unknown name leaves both unchanged.
     */
    public final void onSceneChanged(final Object o) {
        final String s = this.loadedSceneName.getValue();
        for (final ProjectPreset projectPreset : this.presets) {
            if (s.equals("proj/" + projectPreset.project.key + "/" + projectPreset.scene.key)) {
                this.sceneIndex.setValue(Integer.valueOf(projectPreset.getIndex()), o);
                this.presetIndex.setValue(Integer.valueOf(projectPreset.getIndex()), o);
                return;
            }
        }
    }
    
    /**
     * The manager is its own scene controller, whatever n is.
     */
    @Override
    public final <T extends SceneController> T getScene(final int n) {
        return (T)this;
    }
    
    @Override
    public final Model<Integer> getStartIndexProperty() {
        return this.sceneIndex;
    }
    
    @Override
    public final Model<Integer> getEndIndexProperty() {
        return this.presetIndex;
    }
    
    @Override
    public final ObservableList<? extends Slot> getSlots() {
        return this.presets;
    }
    
    @Override
    public final int getCount() {
        return this.presets.size();
    }
    
    /**
     * n is a slot index, not a list position. Returns null when no preset has it.
     */
    @Override
    public final Slot getSlot(final int n) {
        return (Slot)this.findPresetById(n);
    }
    
    @Override
    public final boolean isRepeatable() {
        return true;
    }
    
    /**
     * Sends StorePreset. A negative index creates a new file; otherwise the preset at that slot
     * index is overwritten and, if its name differs, renamed.
     */
    @Override
    public final void setName(final int index, final String s) {
        // Dots are removed, and only the last /-separated part becomes the name. For example,
        // "Show/Verse.2" becomes "Show/Verse2" with name "Verse2".
        final String replace = s.replace(".", "");
        final String projectPath = this.loadedProjectName.getValue();
        final String[] parts = replace.split("/");
        final String name = parts[parts.length - 1];
        final NamePair project;
        // The project is looked up by the last segment of loadedProjectName. Without a match,
        // nothing is sent.
        if ((project = this.findProject(new File(projectPath).getName())) == null) {
            return;
        }
        final String string = "presets/" + projectPath + "/";
        if (index < 0) {
            final int freeId = this.findFreeId(project);
            // The file name is Formats.twoDigits of the free number, then the name, then .scn.
            // presets is not changed here; only onPresetStored appends entries.
            final String fileName = Formats.twoDigits(freeId) + "." + name + ".scn";
            final JsonObject json;
            (json = new JsonObject()).putString("id", "StorePreset");
            json.putString("url", "presets");
            json.putString("presetFile", string + fileName);
            this.sendCommand(json);
            return;
        }
        final ProjectPreset presetById = this.findPresetById(index);
        final JsonObject json2;
        (json2 = new JsonObject()).putString("id", "StorePreset");
        json2.putString("url", "presets");
        json2.putString("presetFile", presetById.getPresetPath());
        this.sendCommand(json2);
        // The rename goes out only when the slot name differs from the dot-stripped input, but the
        // payload carries just the last segment.
        if (!presetById.nameProperty.getValue().equals(replace)) {
            final String presetPath = presetById.getPresetPath();
            // Rename request: "Rena" + preset path + NUL + new name
            final CommandMessage commandMessage;
            (commandMessage = new CommandMessage()).type = 1;
            commandMessage.payload = "Rena" + presetPath + '\0' + name;
            this.host.getController().invokeAction(ParameterBridge.FADER_TYPE, commandMessage);
        }
    }
    
    @Override
    public final void renameSlot(final Slot slot, final String s) {
    }
    
    @Override
    public final void addSlot(final Slot slot) {
    }
    
    /**
     * Sends a RestorePreset request with an empty target for the preset at slot index n. An
     * unknown index sends nothing.
     */
    @Override
    public final void removeSlot(final int n) {
        // Nothing is sent while host.isReady() returns true.
        if (this.host.isReady()) {
            return;
        }
        final ProjectPreset presetById;
        if ((presetById = this.findPresetById(n)) == null) {
            return;
        }
        final JsonObject json;
        (json = new JsonObject()).putString("id", "RestorePreset");
        json.putString("url", "presets");
        json.putString("presetTarget", "");
        json.putInt("presetTargetSlave", 0);
        json.putString("presetFile", "presets/proj/" + presetById.project.key + "/" + presetById.scene.key);
        this.sendCommand(json);
    }
    
    /**
     * Sends a delete request for the preset at slot index n. This method does not touch presets;
     * onPresetDeleted removes entries.
     */
    @Override
    public final void selectSlot(final int n) {
        final ProjectPreset presetById;
        if ((presetById = this.findPresetById(n)) == null) {
            return;
        }
        // Delete request: "Dele" + preset path
        final CommandMessage commandMessage;
        (commandMessage = new CommandMessage()).type = 1;
        commandMessage.payload = "Dele" + presetById.getPresetPath();
        this.host.getController().invokeAction(ParameterBridge.FADER_TYPE, commandMessage);
    }
    
    /**
     * Delegates to the inherited findNext over presets, starting from sceneIndex.
     */
    @Override
    public final Slot duplicateSlot(final int sceneIndex) {
        return findNext(this.presets, sceneIndex);
    }
    
    /**
     * Delegates to the inherited findPrevious over presets, starting from sceneIndex.
     */
    @Override
    public final Slot createSlot(final int sceneIndex) {
        return findPrevious(this.presets, sceneIndex);
    }
    
    @Override
    public final Validator[] getBehaviors() {
        return new Validator[] { new MaxLengthValidator(this.getMaxSlots()) };
    }
    
    /**
     * Appends a project's scene entries, skipping the "* Empty Location *" placeholder and values
     * ending in .cnfg. Each entry gets the next index after the current size.
     */
    public final void addProjectPresets(final NamePair namePair, final List<NamePair> list) {
        for (final NamePair namePair2 : list) {
            if (!"* Empty Location *".equals(namePair2.value) && !namePair2.value.endsWith(".cnfg")) {
                this.presets.add(new ProjectPreset(this.presets.size(), namePair, namePair2));
            }
        }
    }
    
    /**
     * Each JSON request is serialized with a comma separator and sent inside a DataMessage through
     * the JOG_TYPE action. Renames and deletes instead use CommandMessage with FADER_TYPE.
     */
    private void sendCommand(final JsonObject json) {
        final JsonParser jsonParser;
        (jsonParser = new JsonParser()).separator = new CommaSeparator();
        final DataMessage dataMessage;
        (dataMessage = new DataMessage()).body = jsonParser.serialize(json);
        this.host.getController().invokeAction(ParameterBridge.JOG_TYPE, dataMessage);
    }
    
    // Lowest preset number, starting at 1, not yet used by the project's presets
    private int findFreeId(final NamePair namePair) {
        // The scan restarts after each hit. With used numbers 1, 2 and 4, n moves from 1 to 2 to
        // 3, and 3 is returned.
        int n = 1;
        final List<NamePair> presetsForProject = this.presetsForProject(namePair);
        boolean b;
        do {
            b = false;
            for (final NamePair namePair2 : presetsForProject) {
                if (n == StringUtils.parseLeadingInt(namePair2.key)) {
                    ++n;
                    b = true;
                    break;
                }
            }
        } while (b);
        return n;
    }
    
    /**
     * Returns the scene pairs of the presets whose project key equals the given project's key, in
     * list order.
     */
    private List<NamePair> presetsForProject(final NamePair namePair) {
        final ArrayList<NamePair> list = new ArrayList<NamePair>();
        for (final ProjectPreset projectPreset : this.presets) {
            if (projectPreset.project.key.equals(namePair.key)) {
                list.add(projectPreset.scene);
            }
        }
        return list;
    }
    
    private NamePair findProject(final String s) {
        for (final NamePair namePair : this.projects) {
            if (namePair.key.equals(s)) {
                return namePair;
            }
        }
        return null;
    }
    
    /**
     * s must lack the presets/ prefix that getPresetPath adds.
     */
    private ProjectPreset findPresetByPath(final String s) {
        for (final ProjectPreset projectPreset : this.presets) {
            if (("proj/" + projectPreset.project.key + "/" + projectPreset.scene.key).equals(s)) {
                return projectPreset;
            }
        }
        return null;
    }
    
    /**
     * Linear search by slot index. Returns the first match, or null.
     */
    private ProjectPreset findPresetById(final int n) {
        for (final ProjectPreset projectPreset : this.presets) {
            if (projectPreset.getIndex() == n) {
                return projectPreset;
            }
        }
        return null;
    }
    
    /**
     * Listener callback from loadedSceneName. o2 is the change source and is passed on to the
     * index models.
     */
    @Override
    public final void dataChanged(final Object o, final Object o2) {
        this.onSceneChanged(o2);
    }
}

/*
 * Scene controller over a list of numbered scenes that hands over to a CueManager when the show
 * mode value is 0. Scene actions go to the mixer as controller actions named dsp, built from
 * ChannelStrings commands, and local scene names are updated to match. The start, end and mode
 * models stay null until a factory fills them, and cueManager stays null unless one is attached,
 * as SceneShowFactory does. getStartIndexProperty returns endBound, and getEndIndexProperty
 * returns startBound.
 */
package blob.show;

import blob.mixer37.MixerBase;
import blob.kt.CueSink;
import blob.wingsettings.Config;
import blob.locator.Singleton;
import blob.mixer21.ChannelStrings;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.prefs.IntPref;
import blob.scene2.BasicSlot;
import blob.scene2.SceneController;
import blob.scene2.SceneNavigator;
import blob.scene2.Slot;
import blob.scene2.SlotListCodec;
import blob.timing3.BindingHelper;

@Singleton(value = "show")
public class Show extends SceneNavigator implements SceneController {
    public CueManager cueManager;
    public Model<Integer> sceneBound;
    public Model<Integer> startBound;
    public Model<Integer> endBound;
    protected final MixerBase<?> context;
    public final ObservableList<BasicSlot> scenes;
    protected final ChannelStrings settings;

    public Show(MixerBase<?> context, int sceneCount) {
        scenes = new ObservableList<>("scenes", new SlotListCodec());
        this.context = context;
        settings = context.locator.get(ChannelStrings.class);

        int i;
        // Creates one scene per index, from 0 to sceneCount minus 1.
        for (i = 0; i < sceneCount; ++i) {
            scenes.add(new BasicSlot(i));
        }

        String key;
        if ((key = settings.sceneClearKey()) != null) {
            IntPref save = new IntPref(context.getController(), key, 0, 4);
            context.getController().addHandler(save);
            // A write to the clear pref resets the name of that scene, and values outside the
            // scene list are ignored.
            save.addListener((DataListener<Integer>) (newValue, oldValue) -> {
                if ((newValue >= 0) && newValue < scenes.size()) {
                    BasicSlot scene = scenes.get(newValue);
                    scene.nameProperty.setValue((String) null, (Object) null);
                }

            });
        }

        if (context.isReady()) {
            scenes.get(0).nameProperty.setValue("Scene 1", null);
            scenes.get(1).nameProperty.setValue("Scene 2", null);
            scenes.get(3).nameProperty.setValue("Scene 4", null);
        }

        context.getController().addTask(scenes);
    }

    @Override
    public final Model<Integer> getIndexValue() {
        return sceneBound;
    }

    @Override
    public final SceneController getCurrentScene() {
        // Without a mode model, the show itself is current. Otherwise the mode value picks through
        // getScene: 0 gives the cue manager, which can be null, and any other value gives this
        // show.
        return sceneBound == null ? this : getScene(BindingHelper.readInt(sceneBound));
    }

    @Override
    public final <T extends SceneController> T getScene(int density) {
        return (density == 0)
                ?
                ((T) cueManager)
                :
                ((T) this);
    }

    @Override
    public final CueSink getDefaults() {
        return cueManager;
    }

    @Override
    public final Model<Integer> getStartIndexProperty() {
        return endBound;
    }

    @Override
    public final Model<Integer> getEndIndexProperty() {
        return startBound;
    }

    @Override
    public final ObservableList<? extends Slot> getSlots() {
        return scenes;
    }

    @Override
    public final int getCount() {
        return scenes.size();
    }

    @Override
    public final Slot getSlot(int index) {
        return scenes.get(index);
    }

    @Override
    public void removeSlot(int index) {
        // The index is written to startBound, with this show as source, before the remove command
        // is sent, and to endBound, with no source, after it.
        startBound.setValue(index, this);
        Config config = new Config();
        config.key = settings.removeSceneCommand(index);
        context.getController().invokeAction("dsp", config);
        endBound.setValue(index, null);
    }

    @Override
    public final void selectSlot(int sceneIndex) {
        Config config = new Config();
        config.key = settings.selectSceneCommand(sceneIndex);
        context.getController().invokeAction("dsp", config);
        // After the select command goes out, the scene's name is set to null with this show as
        // source.
        scenes.get(sceneIndex).nameProperty.setValue((String) null, (Object) this);
    }

    @Override
    public final boolean isReadOnly() {
        // Always read-only, and setName below does nothing.
        return true;
    }

    @Override
    public final void setName(int kind, String value) {
    }

    @Override
    public final void renameSlot(Slot slot, String name) {
        // The rename goes to the mixer first, and the local title is updated afterwards.
        settings.renameScene(slot.getIndex(), name, context.getController());
        slot.getTitleProperty().setValue(name, null);
    }

    @Override
    public final void addSlot(Slot slot) {
        settings.addScene(slot.getIndex(), context.getController());
    }

    @Override
    public final Slot duplicateSlot(int index) {
        return SceneNavigator.findNext(scenes, index);
    }

    @Override
    public final Slot createSlot(int index) {
        return SceneNavigator.findPrevious(scenes, index);
    }
}

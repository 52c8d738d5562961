/*
 * Presents the console's scene library as one read-only scene controller. A SceneList loader fills
 * the slot list, which is registered with the session router as a task. Start index, action index
 * and action name are session models registered as handlers. Slots cannot be renamed, created or
 * deleted. Triggering a slot goes through removeSlot, which writes an action index and then the
 * action "GO".
 */
package blob.scenes2;

import blob.adapter2.DataAdapter;
import blob.base2.BinaryOperation;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.paths.EventRouter;
import blob.scene2.SceneController;
import blob.scene2.SceneNavigator;
import blob.scene2.Slot;
import blob.sessions.FxMixerSession;
import blob.validation.Validator;

public final class SceneLibrary extends SceneNavigator implements SceneController
{
    private final ObservableList<Slot> scenes;
    private final Model<Integer> sceneIndex;
    private final Model<Integer> actionIndex;
    private final Model<String> actionName;
    /**
     * Constant 0, returned as the end index.
     */
    private final Model<Integer> zeroIndex;

    public SceneLibrary(final FxMixerSession session)
    {
        final EventRouter router;
        final Model clkActionIndex;

        router = session.getController();
        this.zeroIndex = DataAdapter.of(0);
        this.scenes = new ObservableList("$ctl.lib.$scenes",
                new SceneList());
        router.addTask(scenes);
        clkActionIndex = session.adapterFactory.forInt("$ctl.lib.$actidx", 0);
        router.addHandler(clkActionIndex);
        // The start index is derived from the clock action index model through a step operation
        // instead of being read from it directly.
        this.sceneIndex = new BinaryOperation.StepOperation(clkActionIndex);
        this.actionIndex = session.adapterFactory.forInt("$ctl.lib.$actionidx", 0);
        router.addHandler(actionIndex);
        // Starts empty and has no validators.
        this.actionName = session.adapterFactory.forString("$ctl.lib.$action", "", new Validator[0]);
        router.addHandler(actionName);
    }

    @Override
    public final <T extends SceneController> T getScene(final int index)
    {
        // Every index returns this same instance, so the library acts as its own single scene.
        return (T) this;
    }

    @Override
    public final Model<Integer> getStartIndexProperty()
    {
        return sceneIndex;
    }

    @Override
    public final Model<Integer> getEndIndexProperty()
    {
        return zeroIndex;
    }

    @Override
    public final ObservableList<? extends Slot> getSlots()
    {
        return scenes;
    }

    @Override
    public final int getCount()
    {
        return scenes.size();
    }

    @Override
    public final Slot getSlot(final int index)
    {
        return scenes.get(index);
    }

    @Override
    public final Slot duplicateSlot(final int index)
    {
        // Both neighbour lookups are inherited from SceneNavigator and run over the scene list;
        // duplicate returns the next slot, create the previous one.
        return findNext(scenes, index);
    }

    @Override
    public final Slot createSlot(final int index)
    {
        return findPrevious(scenes, index);
    }

    @Override
    public final void setName(final int index, final String name)
    {
    }

    @Override
    public final void renameSlot(final Slot slot, final String text)
    {
    }

    @Override
    public final void addSlot(final Slot slot)
    {
    }

    @Override
    public final void removeSlot(final int index)
    {
        // The action index is 1-based, so slot 0 sends 1. It is written before the name, so it is
        // already set when "GO" arrives.
        actionIndex.setValue(index+1, this);
        actionName.setValue("GO", this);
    }

    @Override
    public final void selectSlot(final int index)
    {
    }

    @Override
    public final boolean isRenamable()
    {
        return false;
    }

    @Override
    public final boolean isDeletable()
    {
        return false;
    }

    @Override
    public final boolean isCreatable()
    {
        return false;
    }
}

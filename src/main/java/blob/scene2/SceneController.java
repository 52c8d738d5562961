/*
 * Defines a store of indexed slots with create, rename, duplicate, remove and select operations,
 * plus defaults for naming, permissions and validation.
 */
package blob.scene2;

import blob.menu4.MenuProvider;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.validation.MaxLengthValidator;
import blob.validation.NullOption;
import blob.validation.Validator;

public interface SceneController {

    default String getTypeName() {
        return "Scene";
    }

    /**
     * Appends an s to the type name, giving Scenes by default.
     */
    default String getPluralName() {
        return getTypeName() + "s";
    }

    default MenuProvider getMenuProvider() {
        return null;
    }

    Model<Integer> getStartIndexProperty();

    Model<Integer> getEndIndexProperty();
    ObservableList<? extends Slot> getSlots();
    /**
     * By default slots may be created, renamed and deleted, and the controller is neither
     * repeatable nor read-only.
     */
    default boolean isRepeatable() {
        return false;
    }
    default boolean isCreatable() {
        return true;
    }
    default boolean isRenamable() { return true; }

    default boolean isDeletable() { return true; }

    default boolean isReadOnly() {
        return false;
    }

    int getCount();
    Slot getSlot(int index);

    void setName(int index, String name);
    void renameSlot(Slot slot, String name);
    void addSlot(Slot slot);
    void removeSlot(int index);
    void selectSlot(int index);

    Slot duplicateSlot(int index);

    Slot createSlot(int index);

    default int getMaxSlots() {
        return 16;
    }

    /**
     * Builds a new array on each call; the length validator takes getMaxSlots, so overriding that
     * limit (16 by default) also changes validation.
     */
    default Validator[] getBehaviors() {
        return new Validator[] {
            new NullOption(),
            new MaxLengthValidator(getMaxSlots()),
        };
    }
}

/*
 * A dialog that names a preset in a SceneController. It serves to save a new slot, to overwrite a
 * slot, or, after enableRenameMode, to rename one. Typed text flows into nameValue, and the Save
 * handler reads it at click time to call renameSlot or setName. enableRenameMode must be called
 * before Save is pressed, because the handler checks overwriteMode only when clicked.
 */
package blob.popups;

import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.abs.HorizontalLayout;
import blob.buttons.ActionButton;
import blob.filler.Filler;
import blob.popup.AbstractPopup;

public final class PresetRenameDialog extends AbstractPopup
{
    /**
     * Starts empty and is filled from the source slot's title only when that slot is enabled.
     */
    private final blob.model3.Model<String> nameValue = blob.adapter2.DataAdapter.ofString("");
    private final blob.widget2.Label nameSection = new blob.widget2.Label(screenMgr, "Name", 1);
    private final blob.controls.TextInputDialog nameField = new blob.controls.TextInputDialog(screenMgr, "Name");
    private final ActionButton saveButton =
            new ActionButton(screenMgr, "Save", 0);
    /**
     * Set only by enableRenameMode. When true, Save calls renameSlot; otherwise it calls setName
     * with the slot index.
     */
    private boolean overwriteMode;
    private final blob.scene2.Slot sourcePreset;
    private final blob.scene2.SceneController presetStore;

    public PresetRenameDialog(
            blob.screen2.ScreenManager screen,
            blob.scene2.Slot sourcePreset,
            blob.scene2.SceneController presetStore)
    {
        super(screen);
        this.presetStore = presetStore;
        this.sourcePreset = sourcePreset;

        // Each validator the store supplies is attached to the field, so typed names are checked
        // by the store's own rules.
        for (blob.validation.Validator rule : presetStore.getBehaviors())
        {
            nameField.addValidator(rule);
        }
        nameField.bindTo(nameValue);
        // Runs after bindTo, so an initial name set on nameValue appears in the bound field.
        applyInitialName(sourcePreset);
        saveButton.clickListener = new SaveClickHandler();

        addChild(nameSection);
        addChild(nameField);
        addChild(saveButton);
    }

    public final PresetRenameDialog enableRenameMode()
    {
        overwriteMode = true;
        // Replaces the title set earlier by applyInitialName.
        setTitle("Rename " + sourcePreset.getName());
        saveButton.setText("Ok");
        return this;
    }

    @Override
    public final void show()
    {
        super.show();
        // without naming support the preset is saved right away
        if (!presetStore.isRenamable())
        {
            // Calls the Save handler directly with component 0, so the store gets the initial
            // name: the slot's title, or an empty string for a new slot.
            saveButton.clickListener.onClick(0);
            requestFocus();
        }
    }

    private void applyInitialName(blob.scene2.Slot sourceSlot)
    {
        // An enabled source slot means overwrite, with its title as the starting name; a null or
        // disabled slot means a new preset of the store's type.
        if (sourceSlot != null && sourceSlot.isEnabled())
        {
            nameValue.setValue(sourceSlot.getTitleProperty().getValue(), this);
            setTitle("Overwrite " + sourceSlot.getName());
        }
        else
        {
            setTitle("New " + presetStore.getTypeName());
        }
    }

    @Override
    public final float contentHeightFor(float widthHint, float heightHint)
    {
        return Metrics.ROW_HEIGHT * 5;
    }

    @Override
    public final void layoutContent(float x, float y, float x1, float y1)
    {
        // One row holds the label, the field, a Filler and the Save button, in that order.
        HorizontalLayout layout = new HorizontalLayout(4, Metrics.SPACING);
        layout.crossAlign = 1;
        layout.addChild(nameSection);
        layout.addChild(nameField);
        layout.addChild(new Filler(screenMgr));
        layout.addChild(saveButton);
        layout.build();
        layout.layout(x, y, x1, y1);
    }

    final class SaveClickHandler implements ClickListener
    {
        @Override
        public final void onClick(int component)
        {
            // Stays -1 when there is no source preset, and that value is what setName then
            // receives.
            int slotIndex = -1;
            if (PresetRenameDialog.this.sourcePreset != null)
            {
                slotIndex = PresetRenameDialog.this.sourcePreset.getIndex();
            }
            if (overwriteMode)
            {
                PresetRenameDialog.this.presetStore
                        .renameSlot(sourcePreset, nameValue.getValue());
            }
            else
            {
                PresetRenameDialog.this.presetStore
                        .setName(slotIndex, nameValue.getValue());
            }
            // requestFocus runs after either store call.
            PresetRenameDialog.this.requestFocus();
        }
    }
}

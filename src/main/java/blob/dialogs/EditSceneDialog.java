/*
 * Reuses the scene dialog to edit a scene that already exists, replacing its save behaviour. On
 * save, the name and description text are written straight into that scene's name and notes
 * models, then the dialog calls `requestFocus`.
 */
package blob.dialogs;

import blob.shows.ShowController;
import blob.shows.Scene;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;

public final class EditSceneDialog extends SceneDialog
{
    final class SaveListener implements ClickListener
    {
        @Override
        public void onClick(int kind)
        {
            // Looks the scene up again at click time, using the index given to the constructor.
            Scene s = EditSceneDialog.this.owner.sceneBank.scenes.get(
                                                    EditSceneDialog.this.sceneIndex);
            
            s.sceneName.setValue(EditSceneDialog.this.nameText.getValue(), this);
            s.sceneNotes.setValue(EditSceneDialog.
                                 this.descriptionText.getValue(), this);
            EditSceneDialog.this.requestFocus();
        }
    }
    
    public EditSceneDialog(ScreenManager screen, int scene_index,
                           ShowController owner)
    {
        super(screen, scene_index, owner);
        
        Scene s = owner.sceneBank.scenes.get(scene_index);
        
        // For example, scene 3 named "Intro" gives the title "Edit 3 - Intro".
        this.setTitle("Edit " + scene_index + " - " + 
                            s.sceneName.getValue());
        this.saveButton.setLabelText("Edit");
        // Replaces the listener set by SceneDialog, so `owner.saveScene` is not called from this
        // dialog.
        this.saveButton.clickListener = new SaveListener();
    }
}

/*
 * Builds a popup for saving a scene at a given bank index, with name and description fields and
 * eight "scene safes" toggles. The constructor binds the inputs to local text models and prefills
 * them if the scene is already enabled. It also binds each toggle to one bit of the scene's safes
 * mask, so toggling changes the scene straight away. On save, the text values are passed to
 * `owner.saveScene` with the index. Subclasses can replace the save listener and the button label
 * through the protected fields.
 */
package blob.dialogs;

import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.adapter2.DataAdapter;
import blob.controls.TextInputDialog;
import blob.popup.AbstractPopup;
import blob.base2.BitFlagBinding;
import blob.shows.Scene;
import blob.shows.ShowController;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.ui.tabs.Spacer;
import blob.validation.MaxLengthValidator;
import blob.validation.NullOption;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;

public class SceneDialog extends AbstractPopup
{
    /**
     * Save hands the index and both text values to the controller, then calls `requestFocus` on
     * the dialog.
     */
    final class SaveListener implements ClickListener
    {
        @Override
        public void onClick(int kind)
        {
            SceneDialog.this.owner.saveScene(
                    SceneDialog.this.sceneIndex,
                    SceneDialog.this.nameText.getValue(),
                    SceneDialog.this.descriptionText.getValue());
            SceneDialog.this.requestFocus();
        }
    }
    
    /**
     * Local copies of the name and description. They reach the scene only when saved.
     */
    protected final DataAdapter<String> nameText = 
                                   DataAdapter.ofString("");
    protected final DataAdapter<String> descriptionText = 
                                           DataAdapter.ofString("");
    
    private final Label nameField = new Label(this.screenMgr, "Name", 1);
    
    private final Label descriptionField = new Label(this.screenMgr, 
                                                     "Description", 1);
    private final TextInputDialog nameInput =
        new TextInputDialog(this.screenMgr, "Name");
    
    private final TextInputDialog descriptionInput =
        new TextInputDialog(this.screenMgr, "Description");
    
    private final Label safesField = new Label(this.screenMgr, "Scene Safes", 1);
    
    /**
     * Eight toggles, laid out two per row. The layout depends on this array having an even length.
     */
    private final ToggleButton[] routingButtons = new ToggleButton[]
    {   new ToggleButton(this.screenMgr, "Routing I/O"),
        new ToggleButton(this.screenMgr, "Output Patch"),
        new ToggleButton(this.screenMgr, "Preamp (HA)"),
        new ToggleButton(this.screenMgr, "Configuration"),
        new ToggleButton(this.screenMgr, "Chan Process"),
        new ToggleButton(this.screenMgr, "Mix Buses"),
        new ToggleButton(this.screenMgr, "Effects"),
        new ToggleButton(this.screenMgr, "Talkback")
    };
    
    protected final ActionButton saveButton = new ActionButton(this.screenMgr,
                                                               "Save", 0);
    
    /**
     * Index into `owner.sceneBank.scenes`. It must be valid, because the constructor looks the
     * scene up with it straight away.
     */
    protected final int sceneIndex;
    protected final ShowController owner;
    
    public SceneDialog(ScreenManager screen, int scene_index,
                       ShowController owner)
    {
        super(screen);
        
        this.sceneIndex = scene_index;
        this.owner = owner;
        
        // The name is limited to 16 characters and the description to 30, each also with a
        // NullOption validator.
        this.nameInput.addValidator(new NullOption());
        this.nameInput.addValidator(new MaxLengthValidator(16));
        
        this.descriptionInput.addValidator(new NullOption());
        this.descriptionInput.addValidator(new MaxLengthValidator(30));
        
        this.nameInput.bindTo(this.nameText);
        this.descriptionInput.bindTo(this.descriptionText);
        
        Scene s = owner.sceneBank.scenes.get(scene_index);
        
        // An enabled scene prefills both texts, and the title shows its index and name. Otherwise
        // the fields start empty.
        if(s.isEnabled())
        {
            this.nameText.setValue(s.sceneName.getValue(), this);
            this.descriptionText.setValue(s.sceneNotes.getValue(), this);
            
            this.setTitle("Overwrite Scene " + scene_index + " - " + 
                                s.sceneName.getValue());
        }
        else
        {
            this.setTitle("New Scene");
        }
        
        // one bit of the scene safes mask per button, from bit 8 downwards
        int b = 8;
        
        for(ToggleButton btn : this.routingButtons)
        {
            this.addChild(btn);
            // "Routing I/O" gets 1 << 8 = 256, and each later button gets the next lower bit,
            // ending with "Talkback" at 1 << 1 = 2.
            btn.bind(new BitFlagBinding(s.sceneSafes,
                                        1 << b--));
        }
        
        this.saveButton.clickListener = new SaveListener();
        
        this.addChild(this.nameField);
        this.addChild(this.descriptionField);
        
        this.addChild(this.nameInput);
        this.addChild(this.descriptionInput);
        
        this.addChild(this.saveButton);
        
        this.addChild(this.safesField);
    }
    
    @Override
    public final float contentHeightFor(float width, float height)
    {
        // Fixed at nine unit heights, regardless of the space offered.
        return 9 * Metrics.unitHeight;
    }
    
    @Override
    public final void layoutContent(float x, float y, float width, float height)
    {
        ColumnLayout main = new ColumnLayout(4, Metrics.unit);
        
        main.crossSizeMode = 1;
        
        
        main.addChild(this.nameField);
        main.addChild(this.nameInput);
        
        main.addChild(new Spacer(this.screenMgr));
        
        main.addChild(this.descriptionField);
        main.addChild(this.descriptionInput);
        
        main.addChild(new Spacer(this.screenMgr));
        
        main.addChild(this.safesField);
        
        int i = 0;
        
        // Takes two buttons per pass, so the eight toggles make four rows. An odd count would read
        // past the end of the array.
        while(i < this.routingButtons.length)
        {
            blob.abs.LinearLayout buttons = new HorizontalLayout(2,
                                            Metrics.unit);
            
            buttons.addChild(this.routingButtons[i++]);
            buttons.addChild(this.routingButtons[i++]);
            
            buttons.build();
            
            main.addChild(buttons);
        }
        
        main.addChild(new Spacer(this.screenMgr));
        
        main.addChild(this.saveButton);
        
        main.build();
        
        main.layout(x, y, width, height);
    }
}

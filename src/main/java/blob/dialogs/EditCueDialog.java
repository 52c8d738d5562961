/*
 * Builds a popup for editing an existing cue's name, scene, snippet and skip flag. The widgets are
 * created and added in the constructor, but they bind to cue data only when `populate` is called
 * with the cue and its ShowController. `populate` builds the scene and snippet choice lists from
 * the controller's banks. Layout lays out three label-over-input columns side by side, with the
 * skip toggle beneath them.
 */
package blob.dialogs;

import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.controls.TextInputDialog;
import blob.buttons.ToggleButton;
import blob.selectors.SignalBase;
import blob.popup.AbstractPopup;
import blob.choice.Holder;
import blob.shows.Cue;
import blob.shows.ShowController;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.validation.NullOption;
import blob.widget2.Label;

public final class EditCueDialog extends AbstractPopup
{
    private final Label nameField = new Label(this.screenMgr, "Name", 1);
    private final TextInputDialog nameInput = new TextInputDialog(this.screenMgr,
                                                                  "Name");
    
    private final Label sceneField = new Label(this.screenMgr, "Scene", 1);
    private final SignalBase sceneList = 
                                    new SignalBase(this.screenMgr);
    
    private final Label snippetField = new Label(this.screenMgr, "Snippet", 1);
    private final SignalBase snippetList = 
                                    new SignalBase(this.screenMgr);
    
    private final ToggleButton skipButton = new ToggleButton(this.screenMgr,
                                                             "Skip");
    
    public EditCueDialog(ScreenManager context)
    {
        super(context);
        
        // A NullOption validator is attached to the name input.
        this.nameInput.addValidator(new NullOption());
        
        this.setTitle("Edit Cue");
        
        this.addChild(nameField);
        this.addChild(nameInput);
        
        this.addChild(sceneField);
        this.addChild(sceneList);
        
        this.addChild(snippetField);
        this.addChild(snippetList);
        
        this.addChild(skipButton);
    }
    
    @Override
    public void layoutContent(float x, float y, float width, float height)
    {
        // name, scene and snippet columns side by side, skip toggle below
        LinearLayout main = new ColumnLayout(4, Metrics.unit);
        // Sets the column's cross-size mode to 1.
        main.crossSizeMode = 1;
        
        
        LinearLayout content = new HorizontalLayout(2, Metrics.unit);
        
        LinearLayout column1 = new ColumnLayout(0, 0);
        column1.crossSizeMode = 1;
        column1.addChild(nameField);
        column1.addChild(nameInput);
        // Each column is built before it is added to `content`, and `content` is built before
        // `main`, so the nesting is finished from the inside out.
        column1.build();
        content.addChild(column1);
        
        LinearLayout column2 = new ColumnLayout(0, 0);
        column2.crossSizeMode = 1;
        column2.addChild(sceneField);
        column2.addChild(sceneList);
        column2.build();
        content.addChild(column2);
        
        LinearLayout column3 = new ColumnLayout(0, 0);
        column3.crossSizeMode = 1;
        column3.addChild(snippetField);
        column3.addChild(snippetList);
        column3.build();
        content.addChild(column3);
        
        content.build();
        
        main.addChild(content);
        
        main.addChild(skipButton);
        main.build();
        
        main.layout(x, y, width, height);
    }
    
    public void populate(Cue cue, ShowController owner)
    {
        // Binds the text input to the cue's own name model, so edits go into the cue.
        this.nameInput.bindTo(cue.cueName);
        
        int sceneCount = owner.sceneBank.scenes.size();
        // One extra entry makes room for the "None" choice at index 0.
        Holder[] scenes = new Holder[sceneCount + 1];
        
        // "None" carries the value -1, while real scenes carry their bank index.
        scenes[0] = Holder.of("None", -1);
        
        for(int i = 0; i < sceneCount; i++)
        {
            // Example: scenes "Intro" and "Act" give the list "None" (-1), "0: Intro" (0), "1:
            // Act" (1).
            scenes[i + 1] = Holder.of(i + ": " +
                            owner.sceneBank.scenes.get(i).sceneName.getValue(),
                                      i);
        }
        
        // Binds the list to the cue's scene model, using the holders as the choices.
        this.sceneList.bindItems(cue.cueScene, scenes);
        
        int snippetCount = owner.snippetBank.snippets.size();
        // The snippet list follows the same layout as the scene list: "None" with -1 first, then
        // each snippet at its bank index.
        Holder[] snippets = new Holder[snippetCount + 1];
        
        snippets[0] = Holder.of("None", -1);
        
        for(int i = 0; i < snippetCount; i++)
        {
            // Each snippet's label is built from its `groupName` value.
            snippets[i + 1] = Holder.of(i + ": " +
                            owner.snippetBank.snippets.get(i).groupName.getValue(),
                                        i);
        }
        
        this.snippetList.bindItems(cue.cueBit, snippets);
        
        // The skip toggle is bound straight to the cue's skip model.
        this.skipButton.bind(cue.cueSkip);
    }
}

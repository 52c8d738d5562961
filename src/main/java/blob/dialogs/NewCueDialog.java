/*
 * Builds a popup that creates a named cue with a three-part number. Three range selectors set the
 * hundreds, tens and ones models, and `getCueNumber` combines them into the cue number. On save,
 * the trimmed name is checked. A blank name only logs a message, while a non-blank one is stored
 * in the show controller's loop bank under that number, and then the dialog calls `requestFocus`.
 * After layout, the info button is sized to cover the digit row.
 */
package blob.dialogs;

import blob.adapter2.DataAdapter;
import blob.controls.TextInputDialog;
import blob.buttons.ActionButton;
import blob.selectors.RangeSelector;
import blob.anim.Button;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.popup.AbstractPopup;
import blob.shows.ShowController;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.validation.NullOption;
import blob.widget2.Label;
import blob.log3.Log;

public final class NewCueDialog extends AbstractPopup
{
    final class SaveListener implements ClickListener
    {
        @Override
        public void onClick(int kind)
        {
            // `computeBounds` returns the raw name text, and it is trimmed here, so a name of only
            // spaces counts as empty.
            String name = NewCueDialog.this.computeBounds().trim();
            
            if(name.isEmpty())
            {
                // The dialog stays open, and nothing is written to the bank.
                Log.log(NewCueDialog.this.screenMgr, "Name can't be empty",
                          0);
            }
            else
            {
                NewCueDialog.this.scenes.loopBank.setName(
                   NewCueDialog.this.getCueNumber(), name);
                NewCueDialog.this.requestFocus();
            }
        }
    }
    
    /**
     * Starts at 1, matching the hundreds selector's lower bound, so a new dialog shows cue 100.
     */
    private final DataAdapter<Integer> hundreds = DataAdapter.of(1);
    private final DataAdapter<Integer> tens = DataAdapter.of(0);
    private final DataAdapter<Integer> ones = DataAdapter.of(0);
    private final DataAdapter<String> nameText = DataAdapter.ofString("");
    
    private final Button infoLabel = new Button(this.screenMgr);
    
    private final Label cueNrField = new Label(this.screenMgr, "Cue Nr.", 1);
    /**
     * The hundreds range is 1 to 499, so cue numbers run from 100 to 49999.
     */
    private final RangeSelector hundredsField = new RangeSelector(
                                            this.screenMgr, "Nr.", 1, 499);
    private final RangeSelector tensField = new RangeSelector(this.screenMgr,
                                                              "Nr.", 0, 9);
    private final RangeSelector onesField = new RangeSelector(this.screenMgr,
                                                              "Nr.", 0, 9);
    
    private final Label nameField = new Label(this.screenMgr, "Name", 1);
    private final TextInputDialog nameInput = new TextInputDialog(this.screenMgr,
                                                                  "Name");
    
    private final ActionButton saveButton = new ActionButton(this.screenMgr,
                                                             "Save", 0);
    
    private final ShowController scenes;
    
    public NewCueDialog(ScreenManager context, ShowController scenes)
    {
        super(context);
        this.scenes = scenes;
        
        this.nameInput.addValidator(new NullOption());
        
        this.setTitle("New Cue");
        
        this.hundredsField.bindSource(this.hundreds);
        this.tensField.bindSource(this.tens);
        this.onesField.bindSource(this.ones);
        
        this.nameInput.bindTo(this.nameText);
        this.saveButton.clickListener = new SaveListener();
        
        this.addChild(this.infoLabel);
        this.addChild(this.cueNrField);
        this.addChild(this.hundredsField);
        this.addChild(this.tensField);
        this.addChild(this.onesField);
        this.addChild(this.nameField);
        this.addChild(this.nameInput);
        this.addChild(this.saveButton);
    }
    
    public int getCueNumber()
    {
        // Example: hundreds 12, tens 3, ones 4 gives 1200 + 30 + 4 = 1234.
        return this.hundreds.getValue() * 100
               + this.tens.getValue() * 10
               + this.ones.getValue();
    }
    
    /**
     * Despite its name, this returns the current name text unchanged.
     */
    public String computeBounds()
    {
        return this.nameText.getValue();
    }
    
    @Override
    public void layoutContent(float x, float y, float width, float height)
    {
        LinearLayout popup = new ColumnLayout(4, Metrics.unit);
        popup.crossSizeMode = 1;
        
        LinearLayout content = new HorizontalLayout(2, Metrics.unit);
        
        LinearLayout numberColumn = new ColumnLayout(0, 0);
        numberColumn.crossSizeMode = 1;
        numberColumn.addChild(this.cueNrField);
        
        // The three digit selectors sit in one row under the "Cue Nr." label.
        LinearLayout digits = new HorizontalLayout(0, Metrics.unit);
        
        digits.addChild(this.hundredsField);
        digits.addChild(this.tensField);
        digits.addChild(this.onesField);
        
        digits.build();
        
        numberColumn.addChild(digits);
        numberColumn.build();
        content.addChild(numberColumn);
        
        LinearLayout nameColumn = new ColumnLayout(0, 0);
        nameColumn.crossSizeMode = 1;
        nameColumn.addChild(this.nameField);
        nameColumn.addChild(this.nameInput);
        nameColumn.build();
        content.addChild(nameColumn);
        
        content.build();
        
        popup.addChild(content);
        popup.addChild(this.saveButton);
        
        popup.build();
        
        popup.layout(x, y, width, height);
        
        // This must follow `popup.layout`, because the digit row only has its final position and
        // size after layout.
        this.infoLabel.setBoundsAround(digits);
    }
}

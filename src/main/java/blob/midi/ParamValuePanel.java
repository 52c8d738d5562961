/*
 * Edits an integer parameter as text and keeps it in step with an integer model. Typed text is
 * parsed, clamped to the current range and written to the model. The model's value comes back as
 * text through refreshValue, tagged with a null sender so the text listener skips it and no loop
 * forms. bind and setRange must both be called before the user edits, since the text listener uses
 * indexModel and range without checks.
 */
package blob.midi;

import blob.control3.ParamType.Range;
import blob.adapter2.DataAdapter;
import blob.controls.TextInputDialog;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.widget3.ActorPanel;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.validation.SignedIntValidator;
import blob.validation.Validator;

public final class ParamValuePanel extends ActorPanel implements DataListener {
    
    private final TextInputDialog valueInput = new TextInputDialog(screenMgr, "Parameter value");
    private final Label valueLabel = new Label(screenMgr, "");
    private final Model<String> valueModel = DataAdapter.ofString("");
    private Model<Integer> indexModel;
    private Range range;
    
    public ParamValuePanel(ScreenManager screenManager) {
        super(screenManager);
        
        valueModel.addListener((text, sender) -> {
            
            // Updates pushed from refreshValue carry no sender and are ignored
            if (sender == null) {
                return;
            }
            
            // Empty or unparsable text stores -1, which refreshValue shows again as empty text.
            if (text.isEmpty()) {
                indexModel.setValue(-1, this);
            } else {
                
                try {
                    int value = Integer.parseInt(text.trim());
                    // With a range of 0 to 127, "200" stores 127 and "-5" stores 0.
                    value = Math.min(value, range.maxValue);
                    value = Math.max(value, range.minValue);
                    indexModel.setValue(value, this);
                } catch (NumberFormatException nfe) {
                    indexModel.setValue(-1, this);
                }
            }
        });

        valueInput.setValidators(new Validator[]{new SignedIntValidator()});
        valueInput.bindTo(valueModel);
        addChild(valueInput);
        addChild(valueLabel);
    }

    public final void bind(Model<Integer> valueModel) {
        this.indexModel = valueModel;
        valueModel.addListener(this);
        Integer value = valueModel.getValue();
        // Passing this as sender lets refreshValue run, filling the text from the model's current
        // value.
        refreshValue(this);
    }
    
    public final void setRange(Range r) {
        this.range = r;
        // Example: a range named Value from 0 to 127 gives "Value(0-127)", used as both the label
        // text and the dialog title.
        final String title = r.name + "(" + r.minValue + "-" + r.maxValue +")";
        valueInput.title = title;
        valueLabel.setText(title);
    }

    @Override
    public final void dispose() {
        super.dispose();
        
        if (indexModel != null) {
            indexModel.removeListener(this);
        }
    }
    
    private void refreshValue(Object sender) {
        
        if (sender == null) {
            return;
        }
        
        int value = indexModel.getValue();
        // Negative values, including the -1 stored for empty input, show as empty text.
        if (value >= 0) {
            valueModel.setValue(String.valueOf(value), null);
        } else {
            valueModel.setValue("", null);
        }
    }

    @Override
    public final LayoutItem createScene() {
        ColumnLayout col = new ColumnLayout(0, 0);
        col.crossSizeMode = 1;
        col.addChild(valueLabel);
        col.addChild(valueInput);
        return col.build();
    }

    @Override
    public final void dataChanged(Object sender, Object value) {
        Integer index = (Integer) sender;
        // The second argument is passed on as the sender, so a notification whose second argument
        // is null does not refresh the text.
        refreshValue(value);
    }
}

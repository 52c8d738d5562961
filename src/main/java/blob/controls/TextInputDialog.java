package blob.controls;

import blob.annotation.MethodOrParamMarker;
import blob.buttons.ActionButton;
import blob.textinput.ReturnKeyListener;
import blob.textinput.TextInput;
import blob.textinput.TextValidator;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen.Launcher;
import blob.screen2.ScreenManager;
import blob.log3.Log;
import blob.ui.ClosedListener;
import blob.util.StringUtils;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A button style element that spawns an input popup when pressed.
 */
public final class TextInputDialog extends ActionButton
        implements ClosedListener, ReturnKeyListener, TextValidator, DataListener {

    /** The dialog title. */
    public String title;
    /** Optional description. */
    public String description = null;
    /** The input type, 1 masks the text. */
    public int inputType = 0;
    /** Whether to enable text editing. */
    public boolean wrapText;
    /** Route index of the track whose name this field edits; set and matched by the scribble strip screen. */
    public int trackNumber;

    /** The submit callback. */
    public ReturnKeyListener submitListener;

    /** The dialog when it is open. */
    private TextInput dialog;

    /** The data source. */
    private Model<String> binding;

    /** The current text. */
    private String currentText = "";

    /** The dialog context. */
    private final Launcher dialogFactory;

    /** The validators. */
    private final List<Validator> validators = new ArrayList<>();


    /**
     * Create a new button instance.
     *
     * @param context the application context
     * @param title the title
     */
    public TextInputDialog(
            ScreenManager context, @MethodOrParamMarker String title) {
        super(context, "", "input");
        this.title = title;
        this.dialogFactory = context.game.launcher;
    }

    /**
     * Set the validators.
     *
     * @param validators the validators to apply
     */
    public void setValidators(Validator... validators) {
        this.validators.clear();
        // An empty argument list just clears the validators.
        if (validators.length == 0) { return; }
        this.validators.addAll(Arrays.asList(validators));
    }

    /**
     * Add a validator.
     *
     * @param validator the validator to add
     */
    public void addValidator(Validator validator) {
        this.validators.add(validator);
    }

    /**
     * Bind the field value to the given model. The model's validators are added.
     *
     * @param model the data model
     */
    public void bindTo(Model<String> model) {
        this.binding = model;
        Validator[] items = model.getItems();
        // The model's validators are added to the ones already set, so binding twice adds them
        // twice.
        if (items != null) {
            this.validators.addAll(Arrays.asList(items));
        }
        binding.addListener(this);
        // The field shows the model value at once; later changes arrive through dataChanged.
        this.setText(model.getValue());
    }

    @Override
    public void dispose() {
        // An open dialog gets focus before the reference is dropped, then the model listener is
        // removed.
        if (dialog != null) {
            dialog.requestFocus();
            dialog = null;
        }
        if (binding != null) {
            binding.removeListener(this);
        }
    }

    /**
     * Show the dialog.
     *
     */
    @Override
    public void onClick(int id) {
        // Only one dialog at a time; onClosed clears the reference so the next click can open a
        // new one.
        if (dialog != null) { return; }
        // The dialog gets a copy of the validators, so later changes do not affect an open dialog.
        List<Validator> v = new ArrayList<>(this.validators);
        dialog = dialogFactory.createWindow(screenMgr, title, currentText, this.description, "Ok");
        dialog.setSuggestions(v);
        dialog.setTextStyle(this);
        dialog.setValidator(this);
        dialog.setClosedListener(this);
        // inputType is passed through as the dialog's maximum length.
        dialog.setMaxLength(inputType);
        // The dialog is editable only when wrapText is set.
        dialog.setEditable(wrapText);
        dialog.clear();
    }

    @Override
    public void returnPressed(int id) {
        // report the action id
        if (submitListener != null) { submitListener.returnPressed(trackNumber); }
    }

    @Override
    public void onClosed(boolean withCodes) {
        dialog = null;
    }

    @Override
    @MethodOrParamMarker
    public void setText(String text) {
        this.currentText = text;
        // update the text field
        String displayString = text;
        // Input type 1 shows one '*' per character while currentText keeps the real text.
        if (inputType == 1) {
            displayString = StringUtils.repeatChar('*', text.length());
        }
        label.setText(displayString);
    }

    @Override
    public boolean onTextEntered(String text) {
        // The first failing validator shows a toast and rejects the input, keeping the dialog open
        // with no update.
        for (Validator v : this.validators) {
            if (!v.isValid(text)) {
                Log.log(screenMgr, "Invalid input", 0);
                return false;
            }
        }
        // With a binding, the model is updated and the label follows through dataChanged; without
        // one, the label is set directly.
        if (binding != null) {
            binding.setValue(text, this);
            return true;
        } else {
            setText(text);
            return true;
        }
    }

    @Override
    public void dataChanged(Object value, Object oldValue) {
        // show the new model value
        setText((String) value);
    }
}

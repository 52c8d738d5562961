/*
 * A message dialog around one text field, driven through the TextInput interface. The Ok button
 * and the Enter key both pass the field's text to an optional validator and request focus when it
 * accepts or when none is set. Enter also notifies the return listener afterwards and does nothing
 * at all when setEditable got true. The dialog does not dismiss itself, and layout stacks the
 * title and field above a row of the buttons that exist.
 */
package blob.controls;

import blob.ui.ClosedListener;
import blob.ui.Metrics;
import blob.textinput.ReturnKeyListener;
import blob.textinput.TextInput;
import blob.textinput.TextValidator;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.popup.MessageDialog;
import blob.screen2.ScreenManager;
import blob.validation.Validator;

import java.util.List;

public final class TextInputDialog2 extends MessageDialog implements ReturnKeyListener, TextInput {
    private final SelectableTextField input;
    private ReturnKeyListener returnListener;
    private TextValidator textListener;
    private boolean readOnly;

    public TextInputDialog2(final ScreenManager screenManager) {
        super(screenManager);
        this.input = new SelectableTextField(screenMgr);
        this.autoDismiss = false;
        // Without a validator Ok always requests focus; with one, only when onTextEntered returns
        // true.
        this.setDefaultButton("Ok", which -> {
            if (this.textListener != null) {
                if (this.textListener.onTextEntered(this.input.text)) {
                    this.requestFocus();
                }
            }
            else {
                this.requestFocus();
            }
            return;
        });
        // The field reports Enter back to returnPressed here.
        this.input.submitListener = this;
        this.addChild(this.input);
    }

    @Override
    public final void setClosedListener(final ClosedListener listener) {
        super.setListener(listener);
    }

    @Override
    public final boolean keyPressed(final int n) {
        // Key code 111 goes to the dialog's inherited handling; every other key is offered to the
        // children.
        if (n == 111) {
            return super.keyPressed(n);
        }
        return this.touchChildren(n);
    }

    @Override
    public final void clear() {
        super.show();
    }

    @Override
    public final void setMaxLength(final int type) {
        // An argument of 1 masks the field; any other value unmasks it.
        this.input.setMasked(type == 1);
    }

    public final void setText(final String textLater) {
        this.input.setTextLater(textLater);
    }

    public final void setDefaultButtonText(final String text) {
        this.defaultButton.setText(text);
    }

    @Override
    public final void setEditable(final boolean readOnly) {
        // A true argument both blocks Enter in the field and makes returnPressed return at once.
        this.input.enterBlocked = readOnly;
        this.readOnly = readOnly;
    }

    @Override
    public final void setSuggestions(final List<Validator> validators) {
        this.input.validators = validators;
    }

    @Override
    public final void setValidator(final TextValidator textListener) {
        this.textListener = textListener;
    }

    @Override
    public final void setTextStyle(final TextInputDialog returnListener) {
        this.returnListener = returnListener;
    }

    @Override
    public final void layoutContent(final float n, final float n2, final float n3, final float n4) {
        // Rebuilt on each call: title and field form a centered column, and the positive, negative
        // and default buttons, whichever are set, form the bottom row.
        final DockLayout dockLayout = new DockLayout(Metrics.spacing);
        final LinearLayout build;
        (build = new ColumnLayout(0, Metrics.spacing)).crossSizeMode = 1;
        build.addChild(this.titleView);
        build.addChild(this.input);
        dockLayout.center = build.build();
        final LinearLayout build2 = new HorizontalLayout(2, Metrics.spacing);
        if (this.positiveButton != null) {
            build2.addChild(this.positiveButton);
        }
        if (this.negativeButton != null) {
            build2.addChild(this.negativeButton);
        }
        if (this.defaultButton != null) {
            build2.addChild(this.defaultButton);
        }
        dockLayout.setBottom(build2.build());
        dockLayout.layout(n, n2, n3, n4);
    }

    @Override
    public final void returnPressed(final int n) {
        if (this.readOnly) {
            return;
        }
        if (this.textListener == null || this.textListener.onTextEntered(this.input.text)) {
            this.requestFocus();
            if (this.returnListener != null) {
                // The return listener hears 0 only after the validator accepts or when none is
                // set.
                this.returnListener.returnPressed(0);
            }
        }
    }
}

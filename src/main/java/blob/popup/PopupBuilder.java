/*
 * Collects settings and validators for a text input dialog, then creates, configures and shows it
 * in one build call. okText, title, message, help and dismissible are set directly on the fields.
 * addIconAction, addAction(Validator) and build(Validator) append to the validator list.
 * build(TextValidator) or addAction(TextValidator) ends the chain and returns the dialog it
 * showed.
 */
package blob.popup;

import blob.controls.TextInputDialog2;
import blob.screen2.ScreenManager;
import blob.textinput.TextValidator;
import blob.screen.Launcher;
import blob.ui.ClosedListener;
import blob.validation.MaxLengthValidator;
import blob.validation.Validator;
import java.util.ArrayList;
import java.util.List;

public final class PopupBuilder
{
        public String okText = "Ok", title, message = "", help;
        public boolean dismissible;
        private ClosedListener listener;
        private final List<Validator> actions = new ArrayList<>();
        private final Launcher factory;
        private final ScreenManager context;
        
        public PopupBuilder(ScreenManager pContext, Launcher pkFactory) {
                context = pContext;
                factory = pkFactory;
        }
        
        /**
         * Wraps the number in a MaxLengthValidator and queues it like any other validator.
         */
        public final PopupBuilder addIconAction(int res) {
                actions.add(new MaxLengthValidator(res));
                return this;
        }
        public final PopupBuilder addAction(Validator l) {
                actions.add(l);
                return this;
        }
        /**
         * A character rule handed to build is added like addAction's.
         */
        public final PopupBuilder build(Validator v) {
                return addAction(v);
        }
        /**
         * The handler of the entered text finishes the builder: the dialog opens, as with build.
         */
        public final TextInputDialog2 addAction(TextValidator l) {
                return build(l);
        }
        /**
         * The queued validators go to the dialog as suggestions, v becomes its validator, and
         * dismissible is passed to setEnabled; title and help stay null unless set. Each call
         * opens a new dialog with the same list.
         */
        public final TextInputDialog2 build(TextValidator v) {
                TextInputDialog2 dlg;
                (dlg = factory.createWindow(context, title, message, help, okText)).setSuggestions(actions);
                dlg.setValidator(v);
                dlg.setClosedListener(this.listener);
                dlg.setEnabled(dismissible);
                dlg.show();
                return dlg;
        }
}

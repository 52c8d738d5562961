package blob.popup;

import blob.action.Action;
import blob.action.IconAction;
import blob.screen2.ScreenManager;
import blob.content.Content;
import blob.screen.Launcher;
import blob.ui.ClosedListener;
import blob.window.Dialog;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects options for a dialog; build creates it through the factory and opens it straight away.
 */
public final class PopupBuilder
{
        public String okText = "Ok", title, message = "", help;
        public boolean dismissible;
        private ClosedListener listener;
        private final List<Action> actions = new ArrayList<>();
        private final Launcher factory;
        private final ScreenManager context;
        
        public PopupBuilder(ScreenManager pContext, Launcher pkFactory) {
                context = pContext;
                factory = pkFactory;
        }
        
        public final PopupBuilder addIconAction(int res) {
                actions.add(new IconAction(res));
                return this;
        }
        public final PopupBuilder addAction(Action l) {
                actions.add(l);
                return this;
        }
        public final Dialog build(Content v) {
                Dialog dlg;
                (dlg = factory.createWindow(context, title, message, help, okText)).setActions(actions);
                dlg.setContent(v);
                dlg.setCloseListener(this.listener);
                dlg.setDismissible(dismissible);
                dlg.open();
                return dlg;
        }
}

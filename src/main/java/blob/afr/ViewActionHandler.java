package blob.afr;

import blob.config5.GlobalSettings;
import blob.annotation2.BoundField;
import blob.afs.ProjectScreen;
import blob.activation.ActivatableNode;
import blob.factory6.BaseComponent;
import blob.screen2.ScreenManager;
import blob.nav3.Screen;
import blob.screen3.WindowManager;
import blob.tree2.TaggedValue;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.devson.format.CompactIndent;
import blob.applink.ViewHost;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Synchronizes view state between the client and server.
 *
 * <p>On {@code onActivate()} / {@code onRefresh()}, collects the serialized
 * state of every non-null screen via its {@code fillState()} and sends it
 * as one JSON document.
 *
 * <p>On control message {@code /action/view/open}, deserializes the
 * provided JSON payload, passes it to the screen with the given id and
 * shows it; {@code /action/view/back} disposes the window tree of the
 * given control.
 */
public final class ViewActionHandler extends ViewHost<ProjectScreen> {

    /** Window manager of the current document. */
    @BoundField
    private WindowManager navigator;

    /** Looks up screens by id. */
    @BoundField
    private ScreenManager scope;

    public ViewActionHandler(GlobalSettings persistence,
                             ProjectScreen owner) {
        super(persistence, owner);
    }

    @Override
    public final void publishState() {
        // Fields are bound here, not in the constructor, because the document is only available at
        // publish time.
        navigator = device.document.gameLoop;
        scope = device.document.screenStage.getWindowTree();
        // The loader is bound before super.publishState so it is in place when publishing begins.
        bindAction(new ViewStateLoader(navigator),
                "/state/view/id");
        super.publishState();
    }

    public static final class ViewStateLoader
            extends ActivatableNode<String> {

        public ViewStateLoader(WindowManager windows) {
            super(windows, "");
        }

        /** Serializes the state of every loaded screen and sends it. */
        @Override
        public final void onActivate() {
            // Nothing is sent before the window manager is loaded, so the client keeps its
            // previous state.
            if (!manager.isLoaded())
                return;
            var children = manager.getComponents();
            var export = new ExportData();
            for (int n = 0; n < children.length; n++) {
                var child = children[n];
                // Null slots are skipped, so an entry's index comes from screenId, not its array
                // position.
                if (child != null) {
                    var object = new JsonObject();
                    child.fillState(object);
                    var entry = new ExportData.Entry();
                    entry.index = child.screenId;
                    entry.payload = object;
                    export.entries.add(entry);
                }
            }

            var mapper = new JsonParser();
            // Compact formatting keeps the sent document small.
            mapper.separator = new CompactIndent();
            try {
                var d = DevsonMapper.toDevsonObject(
                        export, false);
                var text = mapper.serialize(d);
                // Serialization errors drop the whole send; no partial state reaches the client.
                propagate(text, this);
            } catch (DevsonException e) {
                // intentionally empty
            }
        }

        @Override
        public final void onComponentChanged(Screen<?, ?, ?> screen) {
            // Any screen update resends the state of every screen, not just the changed one.
            onActivate();
        }

        @Override
        public final void onRefresh() {
            onActivate();
        }
    }

    /** Handles the view actions and delegates everything else. */
    @Override
    public final boolean handleControl(TaggedValue m, InetAddress host) {
        if (super.handleControl(m, host))
            return true;

        if ("/action/view/open".equals(m.name)) {
            // Arguments: screen id and an optional JSON state payload.
            if (m.children.length != 2)
                return true;
            int id = (int) m.children[0];
            String state = (String) m.children[1];
            Screen showing = (BaseComponent) scope.getScreen(id);
            if (showing == null)
                return true;
            // An empty payload opens the screen without attaching state.
            if (!state.isEmpty()) {
                var mapper = new JsonParser();
                try {
                    var data = mapper.parse(state);
                    showing.attach(data);
                } catch (IOException e) {
                    // malformed state is ignored; the screen still opens
                }
            }
            // The screen opens even when parsing failed; the callback does nothing.
            navigator.showComponent(showing, v -> {
            });
            return true;
        }

        if ("/action/view/back".equals(m.name)) {
            // Back takes the control id from the message value, not from its children.
            int id = (int) m.value;
            var target = navigator.getControl(id);
            if (target == null)
                return true;
            var allChildren = target.getWindowTree();
            // Disposes the whole window tree under the control, including the control itself as
            // given by getWindowTree.
            allChildren.close();
            return true;
        }

        // Returning false lets other handlers see unknown messages.
        return false;
    }
}

/*
 * Lets the user pick one of the adapter's visible mix outputs and connects the project to it while
 * a loading popup is shown. chooseModel registers this object on the project's event queue before
 * connectByIndex. It is removed again when the state enters CONNECTED, which also shows the
 * project panel, or when a host, protocol or socket failure arrives.
 */
package blob.controller;

import blob.adapter3.Adapter;
import blob.annotation2.BoundField;
import blob.connstate.ConnectionController;
import blob.connstate.StateListener;
import blob.connstate.TopState;
import blob.connstate.TransitionPair;
import blob.device10.ConnectionInfo;
import blob.mixer15.FirmwareTooOldException;
import blob.mixer15.MixOutput;
import blob.mixer15.ModelNotSupportedException;
import blob.popup.OptionPopup;
import blob.popup.TextPopup;
import blob.afs.ProjectScreen;
import blob.screen2.ScreenManager;
import blob.slots2.Selection;
import blob.util.ArrayUtils;
import java.io.IOException;
import java.util.List;

public final class ModelSelector implements ConnectionController.ConnectionListener, StateListener {
    private final Selection selection;

    @BoundField
    private final ScreenManager manager;
    private final TextPopup loading;

    @BoundField
    private final ScreenController controller;

    private final ProjectScreen project;

    public ModelSelector(ScreenManager view, ProjectScreen screen, ScreenController controller, Selection selection) {
        this.manager = view;
        this.project = screen;
        this.controller = controller;
        // The loading popup is built once, sized by computeBounds and disabled here, then reused
        // by every chooseModel call.
        this.loading = new TextPopup(view);
        this.loading.computeBounds();
        this.loading.setEnabled(false);
        this.selection = selection;
    }

    public final void select() {
        // The adapter is read from the controller at call time, so setAdapter must already have
        // run.
        final List<MixOutput> selectable = this.controller.selection.getVisibleMixOutputs();
        // With exactly one output it connects without asking; an empty list makes get(0) throw.
        if (selectable.size() > 1) {
            final String[] labels = ArrayUtils.mapToArray(selectable, String.class, d -> d.label);

            // The callback receives an index into labels, which maps one-to-one onto selectable.
            final OptionPopup s = new OptionPopup(this.manager, "Select model", labels, i -> chooseModel(selectable.get(i)));

            s.show();
        } else {
            chooseModel(selectable.get(0));
        }
    }

    private void chooseModel(MixOutput item) {
        final Adapter adapter = this.controller.selection;
        // Registered before the connect starts, so the transition to CONNECTED reaches
        // onStateChanged.
        this.project.eventQueue.addListener(this);

        this.loading.setTitle("Loading data...");
        this.loading.show();

        this.project.controller.connectByIndex(adapter, item.id, this.selection, this);
    }

    @Override
    public final void onStateChanged(TransitionPair pair, Object param) {
        // Only entering CONNECTED counts; other transitions leave the popup up and this listener
        // registered.
        if (pair.enteredStatus(TopState.CONNECTED)) {
            this.project.eventQueue.removeListener(this);
            this.loading.requestFocus();
            this.project.layout.windows.show(this.project.panel);
        }
    }

    @Override
    public final void onPrompt(String text, Runnable callback) {

    }

    @Override
    public final void onHostPrompt(ConnectionInfo info, Runnable onPositive) {

    }

    @Override
    public final void onHostFailure(ConnectionInfo info, Runnable onPositive) {
        abortLoading();
    }

    @Override
    public final void onProtocolError(FirmwareTooOldException reason, ConnectionInfo host) {
        abortLoading();
    }

    @Override
    public final void onSocketError(ModelNotSupportedException details) {
        abortLoading();
    }

    @Override
    public final void onFileError(IOException exception) {

    }

    /**
     * Shared by the three failure callbacks; unlike the CONNECTED path it does not show the
     * project panel. onPrompt, onHostPrompt and onFileError do nothing, so those leave the
     * listener registered.
     */
    private void abortLoading() {
        this.project.eventQueue.removeListener(this);
        this.loading.requestFocus();
    }
}

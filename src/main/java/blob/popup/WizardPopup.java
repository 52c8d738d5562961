/*
 * Runs a fixed sequence of steps inside a popup, showing one step's view at a time with Back and
 * Next buttons below it and passing the shared data object to every step. showStep builds the new
 * view, disposes the old one and swaps them among the children on the main thread. onClick moves
 * between steps and, on the last one, hands the data to the callback and closes the popup.
 */
package blob.popup;

import blob.screen2.ScreenManager;
import blob.buttons.ActionButton;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.timing2.SyncRunnable;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;
import blob.wizard.WizardHost;

public class WizardPopup<T> extends AbstractPopup implements ClickListener, WizardHost {
    private final WizardStep<T>[] steps;
    private final ActionButton backButton = new ActionButton(screenMgr, "Back", 0), nextButton = new ActionButton(screenMgr, "Next", 1);
    private ActorPanel stepView;
    private int stepIndex = 0;
    private final String title;
    private final T data;
    private WizardCallback<T> callback;

    public interface WizardStep<T> {
        String getTitle();
        ActorPanel createView(ScreenManager context, final Object data);
    }

    public interface WizardCallback<T> {
        void wizardCompleted(final T data);
    }

    public WizardPopup(ScreenManager ac, WizardStep<T>[] steps, final String title, final T data) {
        super(ac);

        addChild(this.backButton);
        addChild(this.nextButton);

        this.title = title;
        this.steps = steps;
        this.data = data;

        // Hides the pin/close button and stops outside presses from dismissing the wizard.
        setEnabled(false);

        this.backButton.setVisible(false);
        this.backButton.clickListener = this;
        this.nextButton.clickListener = this;

        showStep(0);
    }

    public final void setCallback(final WizardHost callback) {
        this.callback = (WizardCallback<T>) callback;
    }

    /**
     * Indexes outside 0 to length-1 are ignored. Example: with 3 steps, index 2 shows Back, labels
     * the button Done and sets the title to the wizard title, the step title and 3/3.
     */
    private void showStep(int index) {
        if(index < 0 || index >= this.steps.length) return;

        this.backButton.setVisible(index > 0);

        if(index + 1 >= this.steps.length) this.nextButton.setText("Done");
        else this.nextButton.setText("Next");

        this.stepIndex = index;

        final WizardStep<T> step = this.steps[index];
        final ActorPanel view = step.createView(screenMgr, this.data);

        final ActorPanel previous = this.stepView;
        if(previous != null) previous.dispose();

        this.stepView = view;
        this.setTitle(this.title + " " + step.getTitle() + " " + (index+1) + "/" + this.steps.length);

        // The child swap and relayout run on the main thread; onBoundsChanged is skipped until the
        // popup has a width. layoutContent reads stepView, which is already set at this point.
        new SyncRunnable(() -> {
            if(this.boundsWidth > 0) this.onBoundsChanged();

            if(previous != null) this.children.remove(previous);
            this.children.add(view);
        }).runOnMainThread();
    }

    @Override public final float contentWidthFor(float h) {
        return h * 0.7f;
    }

    @Override protected final float contentHeightFor(float h, float w) {
        return w * 0.9f;
    }

    @Override protected final void layoutContent(float ox, float oy, float w, float h) {
        // The step view fills the centre, and the Back and Next row is docked at the bottom.
        final DockLayout outer = new DockLayout(Metrics.SPACING);

        outer.center = this.stepView;

        final HorizontalLayout buttonRow = new HorizontalLayout(2, Metrics.SPACING);
        buttonRow.addChild(this.backButton);
        buttonRow.addChild(this.nextButton);
        outer.setBottom(buttonRow.build());

        outer.build().layout(ox, oy, w, h);
    }

    /**
     * Button 0 (Back) goes one step back; button 1 advances or, on the last step, reports
     * completion and closes the popup. setCallback must have been called before the last step is
     * confirmed.
     */
    @Override public void onClick(int index) {
        if(index == 0) {
            showStep(stepIndex - 1);
        } else {
            if(stepIndex + 1 >= steps.length) {
                this.callback.wizardCompleted(this.data);
                requestFocus();
            } else showStep(stepIndex + 1);
        }
    }
}

package blob.afp;

import blob.cell.Cell;
import blob.cell.CellView;
import blob.util2.Promise;
import blob.screen2.ScreenManager;
import blob.scene5.Actor;
import blob.scale.BaseScale;
import blob.ek.ScaledConverter;

/**
 * Presenter for result-type model controllers ({@link Cell}).
 *
 * <p>Shows the model's scale and the element's error text, or a
 * placeholder when there is no model.
 *
 * @param <T> the view type managed by this presenter
 * @param <C> the model controller type
 */
public abstract class ResultPresenter<T extends Actor, C extends Cell>
        extends CellView<T, C> {

    public ResultPresenter(ScreenManager scope,
                           C element, T view) {
        super(scope, element, view);
    }

    @Override
    public Promise<Void> initialize() {
        return super.initialize();
    }

    /** Applies the current view state when becoming active. */
    @Override
    public final void onActiveChanged(boolean active) {
        // Values are pushed only on activation; deactivation just passes on to the superclass.
        if (active) applyCurrent();
        super.onActiveChanged(active);
    }

    @Override
    public void notifyValue(Object sender, int index, boolean fromUser) {
        // Only user-originated changes reapply the scale and error text.
        if (fromUser) applyCurrent();
    }

    /**
     * Returns true when result data is available and populated.
     */
    @Override
    public final boolean isDisplayable() {
        if (!super.isDisplayable()) return false;

        if (control == null) return true;

        // An unavailable model, or one without a scale, reports that no load is needed.
        if (!control.active) return false;

        if (control.getMapping() == null) return false;
        return true;
    }

    /**
     * Applies the plan to the view when available, followed by the
     * element's error text.
     */
    private void applyCurrent() {
        // No model shows the placeholder, while a model without a scale leaves the view as it is.
        if (control == null) {
            showEmpty();
            return;
        }

        var plan = control.getMapping();
        if (plan != null) {
            // The scale is bounded by the element's min and max before it reaches the view.
            var d = ScaledConverter.create(
                    plan, cell.low, cell.high);
            showPlan(d);
            // Error text is shown only when a scale was present.
            showError(cell.getErrorText());
        }
    }

    /** Called to present available result data. */
    protected abstract void showPlan(BaseScale d);

    /** Called to present the error text to the view. */
    protected abstract void showError(String message);

    /** Called to present the empty placeholder text to the view. */
    protected abstract void showEmpty();
}

package blob.afp;

import blob.aec.ValueWidget;
import blob.panel.KnobElement;
import blob.util2.Promise;
import blob.screen2.ScreenManager;
import blob.editor.ReGainPanelFactory;
import blob.scale.BaseScale;
import blob.adapter2.DataAdapter;
import blob.property.FloatProperty;
import blob.ek.LabelScale;
import blob.ek.ScaledConverter;

/**
 * Presenter for selection-type model controllers ({@link ValueWidget}).
 *
 * <p>Extends {@link ResultPresenter}: in mode 2 a
 * {@link ReGainPanelFactory} is attached to the view; the value is then
 * bound to the view through a {@link FloatProperty}.
 *
 * @param <T> the view type managed by this presenter
 * @param <C> the model controller type
 */
public class SelectionPresenter<T extends ValueWidget, C extends KnobElement>
        extends ResultPresenter<T, C> {

    /** Bridges the model and the view. */
    private FloatProperty property;

    /** The element's label, which a disabled element shows as its title. */
    private final DataAdapter<String> labelScale = DataAdapter.ofString(cell.label);

    public SelectionPresenter(ScreenManager scope,
                              C element, T view) {
        super(scope, element, view);
    }

    /** Sets up the mixer, model, and view for the first time. */
    @Override
    public final Promise<Void> initialize() {
        return super.initialize().then(result -> {
            // A disabled element gets its title set before the model check, so this runs even
            // without a model.
            if (!cell.enabled)
                view.setTitle(labelScale);
            if (control == null) {
                showEmpty();
                return;
            }

            int mode = control.getSortOrder();
            // Only mode 2 attaches a gain panel factory; the supplier reads the model's track on
            // demand rather than a snapshot.
            if (mode == 2) {
                var factory = new ReGainPanelFactory();
                var parent = cell.getSource().getConsole();
                factory.setSupplier(
                        control::getFormatter, parent);
                view.controller = factory;
            }

            // Unlike applyCurrent, no null check is made on the scale here.
            var d = ScaledConverter.create(control.getMapping(),
                    cell.low, cell.high);
            // The property is created only on a successful load, so notifyValue guards against
            // null until then.
            property = new FloatProperty(control, false);
            view.attachSourceFull(property, d,
                    cell.getErrorText());
        });
    }

    /** Forwards model changes to the property bridge. */
    @Override
    public final void notifyValue(Object sender, int index,
                                  boolean fromUser) {
        // The superclass runs first so a user change reapplies scale and error text before the
        // property forwards the value.
        super.notifyValue(sender, index, fromUser);
        if (property != null)
            property.notifyValue(sender, index, fromUser);
    }

    /** Delegates scale range to the view. */
    @Override
    protected final void showPlan(BaseScale d) {
        view.setRange(d);
    }

    /** Delegates error to the view's title. */
    @Override
    protected final void showError(String message) {
        view.setTitleText(message);
    }

    /** Resets the view to a placeholder state. */
    @Override
    protected final void showEmpty() {
        view.reset();
        // Placeholder binds a fixed zero value with the label "Unassigned".
        view.attachSourceWithRange(
                DataAdapter.of((float) 0), new LabelScale("Unassigned"));
    }
}

package blob.afp;

import blob.cell.Cell;
import blob.cell.CellView;
import blob.scene5.Actor;
import blob.util2.Promise;
import blob.screen2.ScreenManager;
import blob.mixer37.MixerBase;
import blob.track.Track;

/**
 * Base presenter for views that show the track of the model.
 *
 * <p>Tracks {@link #currentState} from the model, resets the view
 * when it changes and lets the subclass fill the view again
 * ({@link #onStateLoaded()}).
 *
 * @param <T> the view type managed by this presenter
 */
public abstract class BasePresenter<T extends Actor>
        extends CellView<T, Cell> {

    /** Currently loaded state, or null when the model has none. */
    protected Track currentState;

    /** Mixer passed in on construction. */
    protected final MixerBase<?> dataSource;

    /** True when the view was visible after the last population. */
    private boolean dataReady;

    public BasePresenter(ScreenManager scope, Cell element,
                         T view, MixerBase<?> source) {
        super(scope, element, view);
        dataSource = source;
    }

    @Override
    public final Promise<Void> initialize() {
        return super.initialize().then(result -> {
            if (control != null)
                notifyValue(this, 0, false);
        });
    }

    @Override
    public final boolean isDisplayable() {
        // The superclass decides first; a false answer there ends the check before the model is
        // consulted.
        if (!super.isDisplayable()) return false;
        if (control == null) return true;

        // Reload is requested only when a track exists and the view was visible after the last
        // population.
        return control.getFormatter() != null && dataReady;
    }

    @Override
    public final void notifyValue(Object sender, int index,
                                  boolean fromUser) {
        Track data = control.getFormatter();
        if (data == null) {
            // A missing track clears the state but keeps the view's content; only updateView runs.
            currentState = null;
            updateView();
            return;
        }

        // Skipping an equal state avoids resetting the view and repopulating it for no change.
        if (isSameState(data)) return;
        currentState = data;
        // The reset has to come before onStateLoaded so the subclass fills an empty view.
        view.reset();
        onStateLoaded();
        // Recorded after population, because onStateLoaded may change visibility.
        dataReady = view.isVisible();
        updateView();
    }

    /**
     * Returns true when the new state equals the currently loaded one.
     * Reference comparison by default; override for value comparison.
     */
    public boolean isSameState(Track newState) {
        if (currentState == newState) return true;
        return false;
    }

    /**
     * Called when a new state is loaded and the view has been reset.
     * Subclass populates the view with data from currentState.
     */
    protected abstract void onStateLoaded();

    @Override
    public final void refresh() {
    }

    @Override
    public final void onActiveChanged(boolean active) {
        // Activation and deactivation alike re-read the track; an unchanged reference does
        // nothing.
        if (control != null)
            notifyValue(this, 0, false);
    }
}

package blob.views;

import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;

/**
 * The input page of a console's channel, as a console's registry supplies it
 * (registry.ModuleRegistry.createInputView): a view of the input stage of the track it is bound
 * to.
 */
public abstract class InputView extends BaseView<Track> {
    protected InputView(ScreenManager screen) {
        super(screen);
    }
}

package blob.views;

import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;

/**
 * The output page of a console's channel, as a console's registry supplies it
 * (registry.ModuleRegistry.createOutputView): a view of the output stage (fader, on, pan) of the
 * track it is bound to.
 */
public abstract class OutputView extends BaseView<Track> {
    protected OutputView(ScreenManager screen) {
        super(screen);
    }
}

/*
 * View that shows a fixed text label over its whole bounds and ignores the bound item.
 */
package blob.plot.view;

import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.widget2.Label;
import blob.screen2.ScreenManager;

public final class TitledPane<T> extends BaseView<T> {

    private final Label label;

    public TitledPane(ScreenManager screenManager, String text) {
        super(screenManager);
        this.label = new Label(screenManager,text);
        addChild(label);
    }


    @Override
    public final void bindItem(T item, Track track, MixerBase<?> context) {

    }

    @Override
    public final void layout(float left, float top, float width, float height) {
        // The label takes the full area given to the pane.
        label.layout(left,top,width,height);
    }
}

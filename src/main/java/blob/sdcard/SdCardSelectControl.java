/*
 * A card-select control: a labelled ButtonGroup with options SD-1 and SD-2, bound to the
 * recorder's sdSelect model and locked by the base class whenever the recorder state is not 0.
 */
package blob.sdcard;

import blob.anim.Button;
import blob.widget2.Label;
import blob.abs.HeaderFooterLayout;
import blob.recorder.Recorder;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;

public final class SdCardSelectControl extends SdCardControl {

    private final Label selectTrack = new Label(screenMgr, "Card select");
    private final Button selectSource = new Button(screenMgr);

    public SdCardSelectControl(ScreenManager screen, int index) {
        super(screen);
        addChild(selectSource);
        addChild(selectTrack);
        addChild(lockIndicator);
        // The constructor's index only sets the button group's layoutMode.
        lockIndicator.layoutMode = index;
    }

    @Override
    public final void attach(Recorder home) {
        // The options are set before super.attach, so the group already holds its buttons when the
        // base class applies the current state.
        lockIndicator.setOptions(home.sdSelect, new String[]{"SD-1", "SD-2"});
        super.attach(home);
    }

    @Override
    public final LayoutItem createScene() {
        HeaderFooterLayout column = new HeaderFooterLayout(
            selectTrack, selectSource, lockIndicator
        );
        column.crossSizeMode = 1;
        return column.build();
    }
}

/*
 * A recording-width selector: a labelled ButtonGroup offering 32Ch, 16Ch and 8Ch, bound to the
 * recorder's recordTracks model and locked by the base class whenever the recorder state is not 0.
 */
package blob.sdcard;

import blob.anim.Button;
import blob.widget2.Label;
import blob.abs.HeaderFooterLayout;
import blob.recorder.Recorder;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;

public final class SdRecordingControl extends SdCardControl {

    private final Label recordingTrack  = new Label(screenMgr, "SD-Recording");
    private final Button recordingSource = new Button(screenMgr);

    public SdRecordingControl(ScreenManager screen, int index) {
        super(screen);
        addChild(recordingSource);
        addChild(recordingTrack);
        addChild(lockIndicator);
        lockIndicator.layoutMode = index;
    }

    @Override
    public final void attach(Recorder home) {
        // The options are installed before super.attach applies the current state to the group.
        // The group's layoutMode comes from the constructor index.
        lockIndicator.setOptions(home.recordTracks, new String[]{"32Ch", "16Ch", "8Ch"});
        super.attach(home);
    }

    @Override
    public final LayoutItem createScene() {
        HeaderFooterLayout column = new HeaderFooterLayout(
            recordingTrack, recordingSource, lockIndicator
        );
        column.crossSizeMode = 1;
        return column.build();
    }
}

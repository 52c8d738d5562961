/*
 * A linked source that returns MicInput.DEFAULT when its source has no entries, so sampleFrom only
 * runs on a non-empty source.
 */
package blob.qumix;

import blob.mixer37.MicInput;
import blob.merge.LinkedSource;
import blob.mixer.session.ProjectSession;
import blob.track.Track;

public final class LevelView extends LinkedSource {

    public LevelView(Track track, ProjectSession session, int i) {
        super(session, track, i);
    }

    @Override
    public final MicInput getSample(int s, int n) {
        return this.source.entries.isEmpty() ? MicInput.DEFAULT : this.sampleFrom(s, n, this.source);
    }
}

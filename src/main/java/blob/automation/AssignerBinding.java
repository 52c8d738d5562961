/*
 * Binds one assigner to one fixed track, so a caller only has to supply the value source.
 */
package blob.automation;

import blob.track.Track;

public final class AssignerBinding {

    private final Assigner assigner;
    private final Track track;

    public AssignerBinding(Assigner assigner, Track track) {
        this.assigner = assigner;
        this.track = track;
    }

    public final void assignTo(ValueSource source) {
        assigner.assign(track, source);
    }
}

/*
 * Pairs a track control with a boolean state model; both public fields can be reassigned.
 */
package blob.menu4;

import blob.model3.Model;
import blob.track.Track;

public final class ControlBinding {
    public Track control;
    public Model<Boolean> state;

    public ControlBinding(Track ctrl, Model<Boolean> st) {
        control = ctrl;
        state = st;
    }
}

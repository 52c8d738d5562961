/*
 * Keeps the output's ordered list of processing blocks in line with two models on the host: the
 * dynamics post-EQ flag and the insert position. run looks both up, listens to whichever exist,
 * and calls dataChanged once to set the first order. After that, a change to either model rebuilds
 * the list. If neither model is found, the parent's run is used instead.
 */
package blob.channel17;

import blob.dynamics7.DynamicsItemParser;
import blob.mapping2.Label;
import blob.mapping2.Target2;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer13.ParamKeys.RackParams;
import blob.track.Track;
import java.util.ArrayList;

public final class DynamicsParams extends Target2 implements DataListener {
    private Model<Boolean> dynEnabled;
    private Model<Integer> linkPosition;

    public DynamicsParams(Track track) {
        super(track);
    }

    @Override
    public final void run() {
        this.dynEnabled = this.output.host.resolve(new Object[]{"dyn"}).getBinding(DynamicsItemParser.POST_EQ);
        if (this.dynEnabled != null) {
            this.dynEnabled.addListener(this);
        }
        this.linkPosition = this.output.host.resolve(new Object[]{RackParams.insX.name, Integer.valueOf(0)}).getBinding("pos");
        if (this.linkPosition != null) {
            this.linkPosition.addListener(this);
        }
        dataChanged(null, this);
    }

    @Override
    public final void dataChanged(Object obj, Object obj2) {
        boolean dynAfterEq;
        // With neither binding present, ordering falls back to Target2.run; this also happens on
        // the first call from run.
        if (this.dynEnabled == null && this.linkPosition == null) {
            super.run();
            return;
        }
        // Dynamics go after the EQ only when the flag binding exists and holds true.
        if (this.dynEnabled != null && this.dynEnabled.getValue().booleanValue()) {
            dynAfterEq = true;
        } else {
            dynAfterEq = false;
        }
        boolean insertLast = false;
        // The insert goes last only when its position is exactly 1; any other value keeps it right
        // after the gate.
        if (this.linkPosition != null && this.linkPosition.getValue().intValue() == 1) {
            insertLast = true;
        }
        // order the processing blocks by the dynamics and insert positions
        ArrayList arrayList = new ArrayList();
        // Both false gives gate, insert, dyn, peq; both true gives gate, peq, dyn, insert; the
        // gate always leads.
        arrayList.add(new Label("gate"));
        if (!insertLast) {
            arrayList.add(new Label(RackParams.insX.name));
        }
        if (!dynAfterEq) {
            arrayList.add(new Label("dyn"));
        }
        arrayList.add(new Label("peq"));
        if (dynAfterEq) {
            arrayList.add(new Label("dyn"));
        }
        if (insertLast) {
            arrayList.add(new Label(RackParams.insX.name));
        }
        // The new list is set with this object as the source.
        this.output.items.setValue(arrayList, this);
    }
}

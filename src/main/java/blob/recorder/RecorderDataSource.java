package blob.recorder;

import blob.adapter2.DataAdapter;
import blob.model3.DataListener;

/**
 * Text of the X-Live session label: the selected session's number and name, as in
 * "Session 98: 161130-17:15:56". The number is the recorder's one-based session position into its
 * named sessions; when no named session is at that position the text is empty.
 */
public final class RecorderDataSource extends DataAdapter<String> implements DataListener {
    private final Recorder recorder;

    public RecorderDataSource(Recorder recorder) {
        super("");
        this.recorder = recorder;
        recorder.sessionPosition.addListener(this);
        setValue(describe(), null);
    }

    @Override
    public final void dataChanged(Object value, Object initiator) {
        setValue(describe(), initiator);
    }

    /** Read afresh, so a session named after the position was set still shows its name. */
    @Override
    public final String getValue() {
        return describe();
    }

    private String describe() {
        Integer position = recorder.sessionPosition.getValue();
        if (position == null || position < 1 || position > recorder.namedSessions.size()) {
            return "";
        }
        return "Session " + position + ": " + recorder.namedSessions.get(position - 1).getText();
    }
}

package blob.recorder;

import blob.adapter.DelegatingModel;

/**
 * A model that exposes the name of the session at the recorder's current session position.
 */
public final class SessionNameModel extends DelegatingModel<Integer, Object> {
    
    private final Recorder owner;
    
    public SessionNameModel(Recorder owner) {
        super(owner.sessionPosition);
        this.owner = owner;
    }

    public final String getSessionName() {
        // The session position is one-based, so it is decremented to index sessionNames; position
        // 0 or any value past the list size yields an empty name.
        int value = source.getValue().intValue();
        if (--value >= 0 && value < owner.sessionNames.size())
              return owner.sessionNames.get(value).getText();
        return "";
    }

    @Override
    public final Object getValue() {
        return getSessionName();
    }

    @Override
    public final void setValue(Object value, Object source) {
        String text = (String) value;
        // no functionality
    }
}

package blob.control3;

import java.util.ArrayList;

/** List of controls */
public final class ControlList extends ArrayList<Control> {

    /**
     * Finds the UUID of the control with the specified UID
     * 
     * @param uid
     *            the UID
     * @return the UUID or null, if no control is found
     */
    public final String findUuid(String uid) {
        // Returns the control's name, which is its uuid, for the first control whose uid matches;
        // uid must not be null.
        for (Control control : this) {
            if (uid.equals(control.getUid())) {
                return control.getName();
            }
        }
        return null;
    }

    /**
     * Finds a control by the specified UID
     * 
     * @param uid
     *            the UID
     * @return the control or null, if no control is found
     */
    public final Control findByUid(String uid) {
        // Linear scan; the first match wins when uids repeat.
        for (Control control : this) {
            if (uid.equals(control.getUid())) {
                return control;
            }
        }
        return null;
    }
}

package blob.routing;

import blob.locator.Singleton;
import blob.mixer37.MixerBase;
import blob.model3.Model;

/**
 * The console's assignable buttons, as the assignments panel (dialogs.AssignmentsPanel) pages
 * through them: three sets (A, B, C) of eight buttons, each an on/off value under the console's
 * user-control path "/config/userctrl/<set>/btn/<n>". The mixer registers one in its locator.
 */
@Singleton("routeSource")
public final class RouteSource {
    /** The sets, in page order. */
    public static final String[] SETS = {"A", "B", "C"};
    /** Buttons in each set. */
    public static final int BUTTONS = 8;

    /** One value per button, set A first: slot 8 * set + button. */
    public final Model<Boolean>[] slots;

    @SuppressWarnings("unchecked")
    public RouteSource(MixerBase<?> mixer) {
        this.slots = new Model[SETS.length * BUTTONS];
        for (int set = 0; set < SETS.length; set++) {
            for (int button = 0; button < BUTTONS; button++) {
                Model<Boolean> slot = mixer.adapterFactory.forBoolean(
                        "/config/userctrl/" + SETS[set] + "/btn/" + (button + 1), false);
                mixer.getController().addHandler(slot);
                this.slots[set * BUTTONS + button] = slot;
            }
        }
    }
}

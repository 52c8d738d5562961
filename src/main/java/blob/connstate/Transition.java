package blob.connstate;

/**
 * Represents a set of allowed transition states for the given state.
 *
 * @param <T> the app state type
 */
public final class Transition<T> {
    public final T          from;
    public final T[]        targets;

    public Transition(T from, T... targets) {
        this.from = from;
        this.targets = targets;
    }

    /**
     * Linear scan of the table; only the first entry whose source matches is consulted, so a
     * duplicate source entry later in the array is never reached. A state with no entry throws
     * instead of returning false.
     */
    public static <T> boolean isTransitionAllowed(Transition<T>[] stru, T from, T to) {
        for (var t : stru) {
            if (t.from == from) {
                for (var target : t.targets) {
                    if (target == to) {
                        return true;
                    }
                }
                // The source state was found but the target is not listed, so no later entry is
                // checked.
                return false;
            }
        }
        throw new RuntimeException("Unknown state transition");
    }
}

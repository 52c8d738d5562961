package blob.stereo;

import blob.model3.DataListener;
import blob.model3.Model;

/**
 * Two models of a stereo pair whose values can be tied: with a link on, a change of one side is
 * copied to the other.
 */
public final class LinkedPair<T> {

    public final Model<T> first;
    public final Model<T> second;
    private boolean firstToSecond, secondToFirst;

    private final DataListener<T> firstListener= (value, sender) -> {
        // Copies this pair made are not copied back.
        if (firstToSecond && sender != this) second().setValue(value, this);
    };
    private final DataListener<T> secondListener= (value, sender) -> {
        if (secondToFirst && sender != this) first().setValue(value, this);
    };

    public LinkedPair(Model<T> first, Model<T> second) {
        this.first= first;
        this.second= second;
        first.addListener(firstListener);
        second.addListener(secondListener);
    }

    private Model<T> first() {
        return first;
    }

    private Model<T> second() {
        return second;
    }

    /**
     * @param firstToSecond changes of the first side are copied to the second
     * @param secondToFirst changes of the second side are copied to the first
     */
    public void setLinks(boolean firstToSecond, boolean secondToFirst) {
        this.firstToSecond= firstToSecond;
        this.secondToFirst= secondToFirst;
    }
}

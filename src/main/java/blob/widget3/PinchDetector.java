package blob.widget3;

import blob.input.InputAdapter;

import com.badlogic.gdx.math.Vector2;

/**
 * Multi-finger distance tracker that reports the change of spread between
 * two pointers as a ratio.
 */
public final class PinchDetector extends InputAdapter
{
    /** Target listener that consumes the scale ratio. */
    final PinchListener listener;

    /** True while two pointers are down. */
    public boolean pinching;

    private final Vector2 firstStart = new Vector2();
    private final Vector2 secondStart = new Vector2();

    private final Vector2 firstSnapshot = new Vector2();
    private final Vector2 secondSnapshot = new Vector2();

    private float spread;
    private float lastSpread;

    /**
     * -1 marks a slot with no pointer in it.
     */
    private int firstPointer = -1;
    private int secondPointer = -1;

    public PinchDetector(final SliderController c)
    {
        listener = c;
    }

    @Override
    public final boolean onDown(int x, int y, int pointer, int button)
    {
        return handleDown(x, y, pointer);
    }

    private boolean handleDown(final float x, final float y, final int pointer)
    {
        if (firstPointer == -1)
        {
            // Assign first slot on new gesture
            firstPointer = pointer;

            // The first slot can free up while the second is still held, so this branch may start
            // a pinch again.
            firstStart.set(x, y);

            if (secondPointer != -1)
            {
                // The second slot is already taken, so the pinch starts now
                pinching = true;

                firstSnapshot.set(firstStart);
                secondSnapshot.set(secondStart);
            }
            else
            {
                // Not pinching yet
                pinching = false;
            }
        }
        else if (secondPointer == -1)
        {
            // Assign second slot
            secondPointer = pointer;

            secondStart.set(x, y);

            pinching = true;

            // Snapshot the current positions
            firstSnapshot.set(firstStart);

            secondSnapshot.set(secondStart);
        }

        if (pinching)
        {
            // The starting spread is taken from the snapshots, so the first drag ratio is measured
            // against this distance.
            spread = firstSnapshot.dst(secondSnapshot);
            lastSpread = spread;
        }
        
        // Consume all incoming touch-downs
        return true;
    }

    @Override
    public final boolean onDragged(int x, int y, int pointer)
    {
        return handleDragged(x, y, pointer);
    }

    private boolean handleDragged(final float x, final float y, final int pointer)
    {
        if (pointer == firstPointer)
        {
            firstStart.set(x, y);
        }
        else if (pointer == secondPointer)
        {
            secondStart.set(x, y);
        }
        else
        {
            // none of our pointers
            return false;
        }

        if (pinching)
        {
            if (listener != null)
            {
                float dist = firstStart.dst(secondStart);
                // A zero distance is ignored, and lastSpread keeps the last nonzero value.
                if (dist == 0)
                    return false; // zero

                float pinch = dist / lastSpread;
                // An infinite ratio means lastSpread was 0 because both fingers came down at the
                // same point. The event is dropped without updating lastSpread.
                if (Float.isInfinite(pinch))
                    return false;

                boolean result = listener.onPinch(pinch);

                // Each ratio is relative to the previous event, so a pinch reports a chain of
                // steps. Example: 100 → 110 → 121 gives 1.1 then 1.1.
                lastSpread = dist;

                return result;
            }

            return false;
        }

        return false;
    }

    @Override
    public final boolean onUp(int x, int y, int pointer, int button)
    {
        if (pointer == firstPointer)
        {
            // The second pointer moves into the first slot, so a lifted finger always frees the
            // second slot.
            firstPointer = secondPointer;
            firstStart.set(secondStart);
            secondPointer = -1;
        }
        else if (pointer == secondPointer)
        {
            secondPointer = -1;
        }
        else
        {
            // no tracked pointer
            return false;
        }

        if (pinching)
        {
            pinching = false;
            // Pinching stops as soon as either tracked finger lifts; the remaining finger only
            // moves its point.
            return false;
        }
        
        return false;
    }

    /**
     * Interface for observing multi-finger movement deltas on a grid or track.
     */
    public static interface PinchListener
    {
        /**
         * Called when the current spread delta is translated into a scaling factor.
         *
         * @param ratio ratio between the current and the previous distance
         * @return true if the ratio was applied
         */
        boolean onPinch(float ratio);
    }
}

/*
 * Shares its extent along one axis among children by weight. Orientation 1 runs left to right and
 * any other value runs top to bottom. layout stores the rectangle, then distribute clamps entries
 * against their bounds, then placeChildren walks children and entries together, advancing a cursor
 * by each size plus gap. build sets only the cross-axis preferred size; the main axis keeps the -1
 * set in the constructor.
 */
package blob.abs;

import blob.element.LayoutItem;
import blob.annotation.MethodMarker;
import blob.annotation.MethodOrParamMarker;
import java.util.ArrayList;
import java.util.List;

public final class LinearLayout2 extends BaseLayout {
    /**
     * Parallel to children: entry i belongs to child i. Both add methods append to the two lists
     * together to keep them aligned.
     */
    private final List<Weight> entries = new ArrayList<>();
    private final Distributor distributor;
    /**
     * Sum of every added weight. distribute copies it into remainingWeight before subtracting
     * clamped entries, so this total itself is never reduced.
     */
    public float totalWeight;
    public float gap;
    private int orientation;

    public LinearLayout2(@MethodOrParamMarker final int orientation) {
        this.orientation = orientation;
        // -1 marks an extent as unknown; build overwrites only one axis.
        preferredSize.x = -1.0F;
        preferredSize.y = -1.0F;
        switch (orientation) {
            case 1:
                distributor = new LeftToRightDistributor();
                return;
            default:
                distributor = new TopToBottomDistributor();
        }
    }

    @MethodMarker
    public final void addWeightedChild(final LayoutItem c, @MethodOrParamMarker final float weight) {
        totalWeight += weight;
        children.add(c);
        entries.add(new Weight(weight, -1.0F, -1.0F));
    }

    public final void addConstrainedChild(final LayoutItem c, final float weight, final float minSize, final float maxSize) {
        totalWeight += weight;
        children.add(c);
        entries.add(new Weight(weight, minSize, maxSize));
    }

    @Override
    public final BaseLayout build() {
        float lengths;
        // Horizontal: the preferred height is the tallest child. It starts at -2, so no children
        // leave -2, and any child height of -1 sets -1 and stops the scan.
        if (orientation == 1) {
            lengths = -2.0F;
            for (final LayoutItem child : children) {
                float childHeight;
                if ((childHeight = child.getBytes().y) == -1.0F) {
                    lengths = childHeight;
                    break;
                }
                lengths = Math.max(lengths, childHeight);
            }
            preferredSize.y = lengths;
            return this;
        }
        // Vertical: the preferred width is the widest child, 0 with no children, and -1 as soon as
        // a child reports -1.
        lengths = 0.0F;
        for (final LayoutItem child : children) {
            float childWidth;
            if ((childWidth = child.getBytes().x) == -1.0F) {
                lengths = childWidth;
                break;
            }
            lengths = Math.max(lengths, childWidth);
        }
        preferredSize.x = lengths;
        return this;
    }


    @Override
    public final void layout(final float x, final float y, final float width, final float height) {
        left = x;
        top = y;
        this.width = width;
        this.height = height;
        // Order matters: distribute sets remainingWeight, remainingSpace and the clamped sizes
        // that sizeOf reads during placeChildren.
        distributor.distribute();
        distributor.placeChildren();
    }

    /**
     * Holds the cursor and remaining space and weight shared by the two passes of a single layout
     * call.
     */
    abstract class Distributor {
        protected float cursorX;
        protected float cursorY;
        float remainingSpace;
        protected float remainingWeight;

        private Distributor() {
        }

        // Entries clamped to their min or max keep that size and drop out of the weighted share.
        public final void distribute() {
            remainingWeight = totalWeight;
            remainingSpace = getAvailableSpace();
            for (final Weight e : entries) {
                // Cleared so that sizeOf computes the weighted share rather than returning a clamp
                // from the previous layout. The share uses the weight and space left after earlier
                // entries, so clamps cascade. For example, height 100, gap 0, two weights of 1,
                // first min 70: the first share is 50, below 70, so it takes 70 and leaves weight
                // 1 and space 30; the second share is then 30.
                e.resolvedSize = 0.0F;
                final float naturalSize = sizeOf(e);
                if (e.minSize != -1.0F && naturalSize < e.minSize) {
                    e.resolvedSize = e.minSize;
                    remainingWeight -= e.weight;
                }
                // Checked after the min test against the same natural size, so a max clamp
                // overwrites a min clamp.
                if (e.maxSize != -1.0F && naturalSize > e.maxSize) {
                    e.resolvedSize = e.maxSize;
                    remainingWeight -= e.weight;
                }
                remainingSpace -= e.resolvedSize;
            }
        }

        public final void placeChildren() {
            cursorX = left;
            cursorY = top;
            for (int i = 0, size = children.size(); i < size; i++) {
                placeChild(children.get(i), entries.get(i));
            }
        }

        protected abstract float sizeOf(Weight e);

        protected abstract float getAvailableSpace();

        protected abstract void placeChild(LayoutItem child, Weight e);
    }

    final class TopToBottomDistributor extends Distributor {
        private TopToBottomDistributor() {
            super();
        }

        @Override
        protected final float sizeOf(final Weight e) {
            // A resolvedSize of 0 means the entry was not clamped, and it gets its weighted share
            // of what is left.
            if (e.resolvedSize != 0.0F) {
                return e.resolvedSize;
            }
            return (e.weight / remainingWeight) * remainingSpace;
        }

        @Override
        protected final float getAvailableSpace() {
            // n children have n - 1 gaps between them, and only the remaining space is shared out.
            return height - gap * (children.size() - 1);
        }

        @Override
        protected final void placeChild(final LayoutItem child, final Weight e) {
            final float size = sizeOf(e);
            child.layout(cursorX, cursorY, width, size);
            // Moves down by the child's size plus one gap; every child gets the full width.
            cursorY += size + gap;
        }
    }

    final class LeftToRightDistributor extends Distributor {
        private LeftToRightDistributor() {
            super();
        }

        @Override
        protected final float sizeOf(final Weight e) {
            if (e.resolvedSize != 0.0F) {
                return e.resolvedSize;
            }
            return (e.weight / remainingWeight) * remainingSpace;
        }

        @Override
        protected final float getAvailableSpace() {
            return width - gap * (children.size() - 1);
        }

        @Override
        protected final void placeChild(final LayoutItem child, final Weight e) {
            final float size = sizeOf(e);
            child.layout(cursorX, cursorY, size, height);
            // Moves right by the child's size plus one gap; every child gets the full height.
            cursorX += size + gap;
        }
    }

    /**
     * Per-child sizing data. A minSize or maxSize of -1 means no bound, and resolvedSize is the
     * clamped size or 0 when unclamped.
     */
    static final class Weight {
        final float weight;
        final float minSize;
        final float maxSize;
        float resolvedSize;

        public Weight(final float weight, final float minSize, final float maxSize) {
            this.weight = weight;
            this.minSize = minSize;
            this.maxSize = maxSize;
        }
    }
}

package blob.layout;

import blob.abs.BaseLayout;
import blob.element.LayoutItem;

/**
 * A layout that children are added to one by one and that is placed by setBounds once built.
 */
public abstract class LayoutGroup extends BaseLayout {
    /** 1 stretches the children over the whole height they are given. */
    public int fillMode;
    /** 0 start, 1 centre, 2 end: where children narrower than their cell sit. */
    public int align;
    protected final float spacing;

    protected LayoutGroup(float spacing) {
        this.spacing = spacing;
    }

    public final void add(LayoutItem item) {
        children.add(item);
    }

    @Override
    public abstract LayoutGroup build();

    /** Position of a child of the given size inside a cell, by align. */
    protected final float alignIn(float start, float cell, float size) {
        if (size < 0.0F || size >= cell) {
            return start;
        }
        switch (align) {
            case 1:
                return start + (cell - size) / 2.0F;
            case 2:
                return start + cell - size;
            default:
                return start;
        }
    }
}

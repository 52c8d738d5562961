/*
 * Builds layouts that depend on screen shape and reading direction. portrait is fixed when the
 * object is created, while rtl can be set afterwards. resolveIndex and createDirectional both
 * combine the two flags, so rtl should be set before the factory methods are called.
 */
package blob.abs;

public final class LayoutSelector {
    public final boolean portrait;
    public boolean rtl;

    public LayoutSelector(final float width, final float height) {
        // A zero height counts as landscape, which avoids dividing by zero.
        if (height == 0.0F) {
            portrait = false;
            return;
        }
        // For example, 300 by 600 gives 0.5, so portrait; a square gives 1.0, so not portrait.
        portrait = width / height < 1.0F;
    }

    public LayoutSelector(final int s) {
        portrait = s == 1;
    }

    public final int getSpanCount() {
        if (portrait) {
            return 2;
        }
        return 1;
    }

    public final LinearLayout2 createLinearLayout(final int direction) {
        return new LinearLayout2(resolveIndex(direction));
    }

    public final DockLayout createDirectional(final float gap, final boolean reversed) {
        // p is true when exactly one of portrait and rtl is true; only then is a ReversibleLayout
        // returned.
        final boolean p;
        if (rtl) {
            p = !portrait;
        } else {
            p = (portrait);
        }
        if (!p) {
            return new DockLayout(gap);
        }
        return new ReversibleLayout(gap, reversed);
    }

    public final LinearLayout createItem(final int i, @LinearLayout.Kind final int orientation, final float spacing) {
        // A resolved index of 1 gives a HorizontalLayout; every other value gives a ColumnLayout.
        if (resolveIndex(i) == 1) {
            return new HorizontalLayout(orientation, spacing);
        }
        return new ColumnLayout(orientation, spacing);
    }

    /**
     * Flips the index when exactly one of portrait and rtl holds, otherwise returns it unchanged.
     */
    private int resolveIndex(final int index) {
        if (portrait) {
            if (rtl) {
                return index;
            }
            return BaseLayout.flip(index);
        }
        if (rtl) {
            return BaseLayout.flip(index);
        }
        return index;
    }
}

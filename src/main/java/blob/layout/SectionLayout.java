package blob.layout;

import blob.abs.BaseLayout;
import blob.element.LayoutItem;
import blob.geom.Vector2;

/**
 * A section: its header, a divider under it and the content below, sized by fillMode within
 * the rest of the height.
 */
public final class SectionLayout extends BaseLayout {
    /**
     * 1 stretches the content over the whole height left under the divider; otherwise content
     * with a preferred height keeps it (at most the height left).
     */
    public int fillMode;
    private final LayoutItem header;
    private final LayoutItem divider;
    private final LayoutItem content;

    public SectionLayout(LayoutItem header, LayoutItem divider, LayoutItem content) {
        this.header = header;
        this.divider = divider;
        this.content = content;
        children.add(header);
        children.add(divider);
        children.add(content);
    }

    @Override
    public final SectionLayout build() {
        float w = 0.0F;
        float h = 0.0F;
        for (LayoutItem child : children) {
            Vector2 size = child.getBytes();
            w = (w < 0.0F || size.x < 0.0F) ? -1.0F : Math.max(w, size.x);
            h = (h < 0.0F || size.y < 0.0F) ? -1.0F : h + size.y;
        }
        preferredSize.x = w;
        preferredSize.y = h;
        return this;
    }

    @Override
    public final void layout(float x, float y, float width, float height) {
        left = x;
        top = y;
        this.width = width;
        this.height = height;
        float headerHeight = Math.max(0.0F, header.getBytes().y);
        float dividerHeight = Math.max(0.0F, divider.getBytes().y);
        header.layout(x, y, width, headerHeight);
        divider.layout(x, y + headerHeight, width, dividerHeight);
        float rest = height - headerHeight - dividerHeight;
        float contentHeight = content.getBytes().y;
        if (fillMode != 1 && contentHeight >= 0.0F && contentHeight < rest) {
            rest = contentHeight;
        }
        content.layout(x, y + headerHeight + dividerHeight, width, rest);
    }
}

package blob.color;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

/**
 * Exposes a Color2 source as an HslColor value, cached until the source changes.
 */
public final class HslModel extends DelegatingModel {
    private HslColor hsv;

    public HslModel(final Model source) {
        super(source);
    }

    private HslColor ensureHsv() {
        if (hsv == null) {
            hsv = HslColor.fromColor((Color2) source.getValue());
        }
        return hsv;
    }

    private void updateFromColor(final Color2 newColor, final Object event) {
        // An event raised by this class itself keeps the cached value, so edits made through
        // setValue are not rounded by converting back.
        if (event == this && hsv != null) {
            return;
        }
        hsv = HslColor.fromColor(newColor);
        super.dataChanged(newColor, event);
    }

    private void updateFromHsv(final HslColor newHsv, final Object event) {
        hsv = newHsv;
        super.setValue(newHsv, this);
        notifyChanged(event);
    }

    /**
     * Writes into the source's own Color2 and keeps its old alpha, since HslColor has no alpha.
     */
    private Color2 hsvToColor(final HslColor hsv) {
        final var sourceColor = (Color2) source.getValue();
        final var color = hsv.toColor();
        final var a = sourceColor.packed >>> 24;
        sourceColor.copyFrom(color);
        sourceColor.withAlpha(a);
        return sourceColor;
    }

    @Override
    public final Object toSource(final Object bridgeValue) {
        return hsvToColor((HslColor) bridgeValue);
    }

    @Override
    public final void dataChanged(final Object value, final Object event) {
        updateFromColor((Color2) value, event);
    }

    @Override
    public final HslColor getValue() {
        return ensureHsv();
    }

    @Override
    public final void setValue(final Object value, final Object event) {
        updateFromHsv((HslColor) value, event);
    }
}

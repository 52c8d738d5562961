package blob.color;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

/**
 * HSV view of a color model. It keeps one HslColor that editors change in place and then set
 * again; a set writes red, green and blue into the source color object, keeping its alpha, so the
 * source keeps the same object. Changes from elsewhere are read back into the HslColor.
 */
public final class HslModel extends DelegatingModel<Color2, HslColor> {
    private HslColor hsl;
    private boolean writing;

    public HslModel(Model<Color2> source) {
        super(source);
        hsl = HslColor.fromColor(source.getValue());
    }

    @Override
    public final HslColor getValue() {
        return hsl;
    }

    @Override
    public final Color2 toSource(HslColor value) {
        hsl = value;
        Color2 color = source.getValue();
        int alpha = color.packed >>> 24;
        color.copyFrom(value.toColor());
        color.withAlpha(alpha);
        return color;
    }

    @Override
    public final void setValue(HslColor value, Object payload) {
        // The source reports the change back; the HslColor set here is kept as it is, so a hue
        // survives a grey color.
        writing = true;
        try {
            super.setValue(value, payload);
        } finally {
            writing = false;
        }
    }

    @Override
    public final void dataChanged(Color2 value, Object payload) {
        if (!writing) hsl = HslColor.fromColor(value);
        notifyChanged(payload);
    }
}

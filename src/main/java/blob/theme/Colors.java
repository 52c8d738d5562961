package blob.theme;

/**
 * The fixed colours of plain UI text, packed into the float colour bits the batch draws with
 * (as blob.color.Colors packs them).
 */
public final class Colors {
    /** Secondary text, such as a field's hint or a looked-up address: a mid grey. */
    public static final float SECONDARY = blob.color.Colors.rgbToFloat(160, 160, 160);

    private Colors() {
    }
}

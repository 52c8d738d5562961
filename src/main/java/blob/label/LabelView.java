package blob.label;

import blob.screen2.ScreenManager;
import blob.widget2.Label;

/**
 * The text of a custom-layout label element: a label with the element's text position, text
 * format and size, coloured either by a label style class or by a tint colour.
 */
public final class LabelView extends Label {

    public LabelView(ScreenManager context, String text, @Label.Alignment int textPosition,
            @Label.WrapMode int textFormat) {
        super(context, text, textPosition, textFormat);
    }

    /** The text size in density-independent units. */
    public void setTextSize(int sizeDp) {
        setFontSizeDp(sizeDp);
    }

    /** Shows the element's label, its placeholders already filled in, as the text. */
    public void setFormat(String format) {
        setText(format);
    }

    /** Shows the element's title as the text. */
    public void setTitle(String title) {
        setText(title);
    }

    /** Colours the text from the label style of this class (the style "label " + class). */
    public void setStyleClass(String styleClass) {
        onText(styleClass);
    }

    /** Colours the text with the given packed colour. */
    public void setTint(float tint) {
        setColor(tint);
    }
}

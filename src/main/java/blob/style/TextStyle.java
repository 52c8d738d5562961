package blob.style;

/**
 * Names of the text styles that labels take (Label.onText looks up "label &lt;name&gt;").
 */
public final class TextStyle {
    /** The heading of a page or step. */
    public static final String HEADLINE = "headline";

    private TextStyle() {
    }
}

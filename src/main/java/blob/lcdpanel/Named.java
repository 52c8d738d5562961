package blob.lcdpanel;

/**
 * Edits and shows a control's display text, separate from its name.
 */
public interface Named {
    public String getDisplayText();
    public void setName(String value);
}

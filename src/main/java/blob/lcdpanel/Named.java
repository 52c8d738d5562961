package blob.lcdpanel;

public interface Named {
    /**
     * Returns the displayed text for this control.
     */
    public String getName10();
    public void setName(String value);
}

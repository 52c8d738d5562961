package blob.widget3;

/**
 * Generic toggle callback.
 */
public interface ValueListener
{
    /**
     * Fired when value state toggles.
     *
     * @param bln boolean value
     */
    void onChanged(boolean bln);
}

package blob.util2;

/**
 * A notification with no data.
 */
public interface ChangeListener {
    void onChanged();
}

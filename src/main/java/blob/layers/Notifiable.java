package blob.layers;

/**
 * Listener told when the layers change.
 */
public interface Notifiable {

	public void onLayersChanged();
	
}

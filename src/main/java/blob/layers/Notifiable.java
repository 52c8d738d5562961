package blob.layers;

/**
 * Listener told when the host starts.
 */
public interface Notifiable {

	public void onStart2();
	
}

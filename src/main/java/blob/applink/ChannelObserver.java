/*
 * Receives notice when a view peer is added, removed or updated.
 */
package blob.applink;

public interface ChannelObserver
{
	void onAdded( ViewPeer p );

	void onRemoved( ViewPeer p );

	void onUpdated( ViewPeer p );
}

package blob.discovery;

import blob.device10.ConnectionInfo;

/**
 * Listener for discovered services/hosts.
 */
public interface DiscoveryListener{

    /**
     * Called when a service is added.
     *
     * @param info service info
     */
    void onServiceAdded(ConnectionInfo info);

    /**
     * Called when a service is removed.
     *
     * @param info service info
     */
    void onServiceRemoved(ConnectionInfo info);

    /**
     * Called with a text message.
     *
     * @param address message text
     */
    void onHostAdded(String address);

    /**
     * Called with a text message.
     *
     * @param address message text
     */
    void onHostRemoved(String address);
}

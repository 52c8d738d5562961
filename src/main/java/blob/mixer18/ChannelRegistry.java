package blob.mixer18;

import blob.app.Route;
import blob.app.RouteInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the routes by name and hands out their numbers when they are first created.
 */
public final class ChannelRegistry {

    protected final Map<String, Route> channelsByName = new HashMap<>();
    private final Map<Integer, Route> channelsById = new HashMap<>();
    /**
     * Numbers are handed out from 101 upward in creation order; DR Box reports kind 100 and takes
     * no number from here.
     */
    private int nextId = 101;

    public final List<Route> getChannels() {
        return new ArrayList<>(channelsByName.values());
    }

    public final void registerDrBox(DrBoxDevice drBoxChannel) {
        channelsByName.put("DR Box Identification", drBoxChannel);
    }

    /**
     * Gives the route with the old number the new code and records it under that code.
     *
     * @return the route previously recorded under the new code, or null
     */
    public final Route moveChannel(int oldCode, int newCode) {
        Route channel;
        // An unknown old number leaves the registry unchanged and returns null.
        if ((channel = this.findByNumber(oldCode)) == null)
            return null;
        channel.setStatus(newCode);
        // Only the id map is updated; findByNumber reads the routes by name through getKind.
        return channelsById.put(newCode, channel);
    }

    public final Route findByName(String name) {
        return channelsByName.get(name);
    }

    public final Route findByNumber(int number) {
        // This is a linear scan over all routes, returning the first one whose kind matches.
        for (Map.Entry<String, Route> entry : channelsByName.entrySet()) {
            if (entry.getValue().getKind() == number) {
                return entry.getValue();
            }
        }

        return null;
    }

    public final Route getOrCreateDefaultChannel(String channelName) {
        return this.getOrCreateChannel(channelName, -1, new RouteInfo());
    }

    public final Route getOrCreateChannel(String channelName, int width) {
        return this.getOrCreateChannel(channelName, width, new RouteInfo());
    }

    /**
     * Returns the route already known under the name, else sets up and registers the given one.
     */
    public final <X extends Route> X getOrCreateChannel(
            String channelName, int width, X channel) {
        Route output;

        // An existing route is returned as-is, even when its width or class differs from the
        // request, and the given route is then left unused.
        if ((output = channelsByName.get(channelName)) != null)
            return (X) output;

        // A number is used only when a new route is registered, so repeated lookups never use up
        // numbers.
        channel.set(nextId++, channelName, width);
        channelsByName.put(channelName, channel);

        return channel;
    }
}

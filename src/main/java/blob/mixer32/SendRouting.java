/*
 * Decides, per channel group, whether tracks use the pre/post pair or the aux/extra pair. It
 * stores a 0 or 1 per group in tags and installs the matching SendSelector as each track's
 * context. The constructor seeds defaults by channel type. attach restores saved choices through
 * RoutingBase before binding selectors, so the mixer's tracks must exist when it is called.
 * getRoutes lists the choices offered for each group.
 */
package blob.mixer32;

import blob.binding3.MaxFloatProperty;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.settings.AppSettings;
import blob.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendRouting extends RoutingBase {

    protected final AbstractMixer channel;
    /**
     * Custom routes keyed by group index; one present for a group replaces the generated default
     * in getRoutes.
     */
    private final Map<Integer, Route> routes = new HashMap<>();
    /**
     * Two stateless selectors shared by every track that uses them.
     */
    private final SendSelector primarySelector = new PrimarySelector();
    private final SendSelector secondarySelector = new SecondarySelector();

    public SendRouting(AbstractMixer channel) {
        this.channel = channel;
        // Types given 0 start on pre/post; types given 1 start on aux/extra.
        setSelector(channel.inputType, 0);
        setSelector(channel.auxType, 0);
        setSelector(channel.fxReturnType, 0);
        setSelector(channel.fxSendType, 1);
        setSelector(channel.groupType, 1);
        setSelector(channel.mixType, 1);
        setSelector(channel.mainType, 1);
        setSelector(channel.matrixType, 1);
        setSelector(channel.dcaType, 0);
    }

    @Override
    public void attach(AppSettings settings, MixerBase<?> mixer) {
        // Must run before bindSelectors so tags hold the restored choices when selectors are
        // picked.
        super.attach(settings, mixer);
        bindSelectors(mixer);
    }

    public final void addRoute(Route route) {
        routes.put(route.index, route);
    }

    protected final void bindSelectors(MixerBase<?> mixer) {
        // Every track in a channel's block gets the same selector object.
        for (Channel ch : mixer.model.allChannels()) {
            SendSelector selector = selectorFor(ch);
            for (Track tr : mixer.channelsInBlock(ch)) {
                tr.context = selector;
            }
        }
    }

    @Override
    public List<Route> getRoutes() {
        List<Integer> seen = new ArrayList<>();
        List<Route> list = new ArrayList<>();
        for (Channel ch : channel.allChannels()) {
            // Skips empty channels, group 8 and groups already listed, so each group yields at
            // most one route.
            if (ch.length == 0 || ch.group == 8 || seen.contains(ch.group))
                continue;
            seen.add(ch.group);

            Route route = routes.get(ch.group);
            if (route != null) {
                list.add(route);
                continue;
            }

            route = new Route(ch.group);
            // Group 0 labels its first option "Preamp", other groups "Pre Fader"; both sit at
            // index 0, with "Post Fader" at index 1.
            if (ch.group == 0) {
                route.sends.add(Holder.<String>of("Preamp", 0));
            }
            else {
                route.sends.add(Holder.<String>of("Pre Fader", 0));
            }

            route.sends.add(Holder.<String>of("Post Fader", 1));
            list.add(route);
        }
        return list;
    }

    private SendSelector selectorFor(Channel ch) {
        // A missing tag counts as 0. Only the value 1 selects secondary; for example, tags "2"
        // mapped to 1 gives group 2 aux/extra.
        Integer v = tags.get(String.valueOf(ch.group));
        if (v == null) {
            v = 0;
        }
        if (v.intValue() == 1) {
            return secondarySelector;
        }
        return primarySelector;
    }

    public final void setSelector(Channel ch, int target) {
        // Zero-length channels get no tag, so selectorFor falls back to primary for their group.
        if (ch.length == 0) {
            return;
        }
        this.tags.put(String.valueOf(ch.group), target);
    }

    public static final class PrimarySelector implements SendSelector {

        @Override
        public final MaxFloatProperty getPrimary(Track track) {
            return track.pre;
        }

        @Override
        public final MaxFloatProperty getSecondary(Track track) {
            return track.post;
        }
    }

    public static final class SecondarySelector implements SendSelector {

        @Override
        public final MaxFloatProperty getPrimary(Track track) {
            return track.aux;
        }

        @Override
        public final MaxFloatProperty getSecondary(Track track) {
            return track.extra;
        }
    }
}

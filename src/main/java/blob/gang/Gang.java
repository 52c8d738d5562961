/*
 * Links a set of mixer channels together by tying every listed channel to the lowest-numbered one
 * with a SurroundLinker, and it also acts as the item filter. rebuild refreshes the scopes from
 * the console tree and, when no links exist yet, creates and starts the links. unlink stops and
 * drops them, and isActive only reports whether links exist. excludeItem and hasSpecialScope read
 * the scopes stored by the last rebuild.
 */
package blob.gang;

import blob.console6.ConsoleNode;
import blob.link4.BindingManager;
import blob.link4.SurroundLinker;
import blob.mixer37.MixerBase;
import blob.nodes2.Node2;
import blob.track.ItemFilter;
import blob.track.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Gang implements ItemFilter {
    public final int gangId;
    public GangConfig config;
    private final List<SurroundLinker> links = new ArrayList<>();
    private final MixerBase<?> host;
    private final BindingManager pool = new BindingManager();
    private final List<ConsoleNode> scopes = new ArrayList<>();

    public Gang(int gangId, MixerBase<?> mixer, GangConfig config) {
        this.gangId = gangId;
        this.host = mixer;
        this.config = config;
    }

    public void setConfig(GangConfig config) {
        // This is read before unlink clears the links. A gang that was inactive takes the new
        // config without being relinked.
        boolean reapply = isActive();
        unlink();
        this.config = config;

        if (reapply) {
            rebuild();
        }
    }

    public boolean isActive() {
        return !links.isEmpty();
    }

    void rebuild() {
        // Collect valid scopes
        scopes.clear();
        ConsoleNode scopesTree = ConsoleNode.findRoot();
        for (Integer scopeId : config.scopeIds) {
            ConsoleNode cn = scopesTree.findById(scopeId);
            if (cn != null) scopes.add(cn);
        }

        // If gang already active, nothing needs to be done
        if (!links.isEmpty()) return;

        // This aliases the config's own list, so the sort below reorders the stored ids in place.
        // For example, ids [5, 2, 7] become [2, 5, 7], and 5 and 7 are linked to 2.
        List<Integer> chids = config.channelIds;
        // We need at least 2 channels for things to make sense
        if (chids.size() < 2) return;

        //Sort ids from little to big
        Collections.sort(chids, (id1, id2) -> id1 - id2);

        // Validate the first channel
        int i = 0;
        int id2 = chids.get(i);
        // If the lowest id is out of range, no links are made at all, whereas later out-of-range
        // ids are only skipped.
        if (id2 < 0 || id2 >= host.channels.length) return;

        // Linkers get the surround flag when scope 18 is selected
        boolean isSpecial = hasSpecialScope();
        Track t2 = host.channels[id2];

        // Link every other valid channel to the first one
        for (i = 1; i < chids.size(); i++) {
            int id1 = chids.get(i);
            if (id1 < 0 || id1 >= host.channels.length) continue;
            Track t1 = host.channels[id1];
            // Each linker pairs the anchor track with one other track, shares this gang's binding
            // pool and receives the gang itself.
            SurroundLinker surroundLinker = new SurroundLinker(host, t2, t1, pool, this);
            surroundLinker.withDirection(true, true);
            surroundLinker.withRelative(true);
            surroundLinker.withMode(config.type);
            surroundLinker.surround = isSpecial;
            surroundLinker.start(true);
            links.add(surroundLinker);
        }
    }

    public void unlink() {
        // Stop and drop all links
        for (SurroundLinker linker : links) {
            linker.stop();
        }
        links.clear();
    }

    /**
     * Returns true to exclude an item. Category 18 is always excluded, and any other category is
     * kept only when a stored scope matches it, so with no scopes every item is excluded.
     */
    @Override
    public boolean excludeItem(String tag, Node2 item) {
        int scopeCat = item.getEffectiveCategory();
        if (scopeCat == 18) return true;
        for (ConsoleNode scope : scopes) {
            if (scope.matchesId(scopeCat)) {
                return false;
            }
        }
        return true;
    }

    private boolean hasSpecialScope() {
        for (ConsoleNode scope : scopes) {
            if (scope.matchesId(18)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Owns the user's gangs plus a primary quick gang and switches between them. Setting wanted to
 * true unlinks every user gang and links only the primary gang. Setting it to false relinks the
 * enabled gangs if they were active before. Connection events link the gangs on first connect or
 * reconnect according to saved flags. Settings are written and read through the nested GangState
 * store, and wasActive and suspended carry state across wanted and connection changes.
 */
package blob.gang;

import blob.adapter2.DataAdapter;
import blob.devson.annotation.FieldInfo;
import blob.connstate.ConnectReason;
import blob.connstate.ConnectionStateMachine;
import blob.connstate.StateListener;
import blob.connstate.TransitionPair;
import blob.migration.MigrationChain;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.settings3.FileSettingsStore;
import blob.storage.StorageDir;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages channel "gangs".
 */
public final class GangManager implements StateListener {
    public final Model<Boolean> active = DataAdapter.of(false);
    public final Model<Boolean> wanted = DataAdapter.of(false);

    public final Gang primary;
    public final List<Gang> gangs = new ArrayList<>();
    public final GangState state = new GangState();

    private final MixerBase<?> host;
    private final ConnectionStateMachine network;
    /**
     * Records whether user gangs were active when the primary gang was last wanted, so that
     * turning wanted off relinks them.
     */
    private boolean wasActive;
    /**
     * Set by deactivate when the primary gang was wanted, so the next connect turns it back on
     * instead of linking the user gangs.
     */
    private boolean suspended;

    public GangManager(MixerBase<?> host, ConnectionStateMachine network) {
        this.host = host;
        this.network = network;

        // Prepare the "primary" (quick) gang
        primary = new Gang(-1, host, new GangConfig());
        primary.config.type = 1;
        primary.config.addDefaultScopes();

        // Setup gang wanted/active listeners
        wanted.addListener((wh, src) -> {
            // Always remove links from primary gang
            primary.unlink();

            if (wh) {
                // This must be read before active is cleared below. For example, if gangs are
                // linked when wanted turns on, wasActive becomes true and they relink once wanted
                // turns off.
                wasActive = active.getValue();

                // Unlink all gangs while the primary gang is wanted
                for (Gang gc : gangs) {
                    gc.unlink();
                }

                active.setValue(false, this);

                // This links channels only if the primary config holds at least two channel ids,
                // which a fresh GangConfig does not.
                primary.rebuild();
            } else {
                // When switching the "wanted" option to "off", relink all
                // enabled gangs if they were active before
                if (wasActive) {
                    for (Gang gc : gangs) {
                        if (gc.config.enabled) {
                            gc.rebuild();
                        }
                    }
                    active.setValue(true, this);
                }
            }
        });
        network.addListener(this);
    }

    public void dispose() {
        deactivate();
        network.removeListener(this);
    }

    /**
     * Only first connect and reconnect are acted on. First connect checks applyOnConnect, and
     * reconnect checks the saved wantActive flag.
     */
    @Override
    public void onStateChanged(TransitionPair transitionPair, Object source) {
        ConnectReason event = transitionPair.resolveEvent();
        if (event == ConnectReason.FIRST_CONNECT) {
            if (state.applyOnConnect) activateGangs();
        } else if (event == ConnectReason.RE_CONNECTED) {
            if (state.wantActive) activateGangs();
        }
    }

    private void activateGangs() {
        // suspended stays set here. Setting wanted to true also unlinks the user gangs through the
        // listener.
        if (suspended) {
            //Primary gang was wanted when deactivated; turn it back on
            wanted.setValue(true, this);
            return;
        }
        if (gangs.isEmpty()) return;//No gangs to activate

        active.setValue(true, this);
        // Setting this lets a later switch of wanted to off relink these gangs.
        wasActive = true;
        for (Gang gc : gangs) {
            if (gc.config.enabled) gc.rebuild();
        }
    }

    private void deactivate() {
        //Disable active flag
        active.setValue(false, this);

        // Clearing wanted here runs its listener, which may relink user gangs when wasActive is
        // set. That is why the unlink loop comes after this step.
        if (wanted.getValue()) {
            //Remember that the primary gang was wanted
            suspended = true;
            wanted.setValue(false, this);
        } else {
            suspended = false;
        }

        for (Gang gc : gangs) {
            gc.unlink();
        }
        // The wanted listener may have set active again while relinking
        active.setValue(false, this);
    }

    private int nextGangId() {
        int next = 0;
        for (Gang g : gangs) {
            // For example, ids 0 and 3 give 4, and an empty list gives 0.
            next = Math.max(next, g.gangId + 1);
        }
        return next;
    }

    public Gang addGang(GangConfig config) {
        config.enabled = true;
        // The id is one past the highest id in use, so ids stay unique after removeGang.
        Gang gc = new Gang(nextGangId(), host, config);
        gangs.add(gc);
        // While the primary gang is wanted, the new gang stays unlinked. wasActive then makes it
        // link once wanted is turned off.
        if (!wanted.getValue()) {
            enableGang(gc);
        } else {
            wasActive = true;
        }
        return gc;
    }

    /**
     * Unlinks first, then clears active only when no gang in the list is still enabled.
     */
    public void disableGang(Gang gc) {
        gc.unlink();
        gc.config.enabled = false;
        // Stay active while any other gang is enabled
        for (Gang g : gangs) {
            if (g.config.enabled) {
                return;
            }
        }
        active.setValue(false, this);
    }

    public void enableGang(Gang gc) {
        // active is set even if rebuild links nothing, for example when fewer than two valid
        // channels are configured.
        active.setValue(true, this);
        gc.config.enabled = true;
        gc.rebuild();
    }

    public void removeGang(Gang gc) {
        gc.unlink();
        gangs.remove(gc);
        if (gangs.isEmpty()) {
            active.setValue(false, this);
        }
    }

    public void setStorageDir(StorageDir storageDir) {
        state.setFileResolver(storageDir);
    }

    /**
     * Stores the live user gang config objects but copies only the primary gang's scope ids into
     * quickGang.
     */
    public void saveState() {
        state.wantActive = active.getValue();
        state.links.clear();
        for (Gang mg : gangs) {
            state.links.add(mg.config);
        }
        state.quickGang.scopeIds.clear();
        state.quickGang.scopeIds.addAll(primary.config.scopeIds);
        state.scheduleSave();
    }

    /**
     * Drops the current gangs before reading, so a failed read leaves the list empty. Restored ids
     * come from list position, and nothing is relinked here.
     */
    public void restoreGangs() throws IOException {
        for (Gang mg : gangs) {
            mg.unlink();
        }
        gangs.clear();
        state.read();
        for (int i = 0; i < state.links.size(); i++) {
            Gang gang = new Gang(i, host, state.links.get(i));
            gangs.add(gang);
        }

        // Update quick config
        primary.config.scopeIds.clear();
        primary.config.scopeIds.addAll(state.quickGang.scopeIds);
    }

    public Gang findGangById(int gangId) {
        for (Gang gang : gangs) {
            if (gang.gangId == gangId) {
                return gang;
            }
        }
        return null;
    }

    /**
     * links holds the user gang configs, quickGang the primary scope ids, wa the active flag at
     * save time, and applyOnConnect whether gangs link on first connect.
     */
    public static final class GangState extends FileSettingsStore {
        @FieldInfo(label = "links")
        final List<GangConfig> links = new ArrayList<>();
        @FieldInfo(label = "quickGang")
        GangConfig quickGang = new GangConfig();
        @FieldInfo(label = "wa")
        public boolean wantActive;
        @FieldInfo(label = "applyOnConnect")
        public boolean applyOnConnect;

        @Override
        public final MigrationChain getBackend() {
            return new MigrationChain();
        }

        @Override
        public final String getFileName() {
            return "gangs.json";
        }
    }
}

/*
 * Builds the mixer's main popup menu and handles its selections. buildMenu adds fixed items and,
 * depending on what the console exposes (transport type, mute groups, effects, RTA, DSP scenes,
 * router, automix parameter), optional ones, grouping them under Show, Routing, Mixer, Tools and
 * App. onMenuItem then maps each item id to an action: most switch the ScreenManager to a numbered
 * screen, some open popups on the shared channel, and several first check services.atlas.isPro()
 * and only log a notice when that check fails. The id passed to addItem must match a case label in
 * onMenuItem, otherwise selecting the item falls to the default branch.
 */
package blob.menu;

import blob.screen2.ScreenManager;
import blob.connection.ConnectionActions;
import blob.widget3.AssetRefs;
import blob.theme4.AboutMixerScreen;
import blob.dialogs.MixPresetsPopup;
import blob.icons.Icons;
import blob.scene2.SceneController;
import blob.menu3.MenuItem;
import blob.menu3.MenuItems;
import blob.mixer37.PrefKeys;
import blob.mixtools.GainAssist;
import blob.mixtools.MixCopier;
import blob.mixtools.SurroundPanSetupPage;
import blob.callbacks.Callback;
import blob.log3.Log;
import blob.screen.Launcher;
import blob.remote4.MixerSocket;
import blob.routing17.ConsoleRouter;
import blob.scene.SceneAction;
import blob.afs.ProjectScreen;
import blob.sharing.LinkRequest;
import blob.scene5.Actor;

import java.io.IOException;

public class MixerMenu extends BaseMenu {
    /**
     * Sounds object taken from a second AssetRefs; shareAppId reads its config and the Disconnect
     * item passes it to ConnectionActions.
     */
    private final ProjectScreen prefs;

    public MixerMenu(ScreenManager context) {
        super(context);
        this.prefs = new AssetRefs(context).sounds;
    }

    @Override
    public final void buildMenu(MenuItem menu) {
        // The Audio/Video item, id 64, is offered only when the transport's config is a
        // MixerSocket, the same check shareAppId repeats before reading the app id.
        if (channel.getTransport().getConfig() instanceof MixerSocket)
            menu.addItem(64, "Audio/Video", Icons.PREFIX, 0);
        menu.addItem(24, "Meters", "metering", 0);
        // Mute groups are added only when the console reports at least one.
        if (channel.muteGroups.length > 0)
            MenuItems.addMuteGroups(menu);
        if (channel.effects != null)
            menu.addItem(23, "FX", "fx", 0);

        // Show holds two subgroups: Mixer, filled from the DSP scenes, and Offline, with the
        // stored scene and preset items.
        MenuItem scene = menu.addGroup("Show", "folder", 0);
        MenuItem sceneMixer = scene.addGroup("Mixer", Icons.PREFIX, 2);
        addMixerItems(sceneMixer);
        MenuItem preset = scene.addGroup("Offline", Icons.PREFIX, 2);
        addSceneItems(preset);

        // Routing subgroups can stay empty when the console has no router or when isDelayEnabled
        // is overridden to return false.
        MenuItem routing = menu.addGroup("Routing", "routing", 0);
        MenuItem connections = routing.addGroup("Routing", Icons.PREFIX, 2);
        addMatrixItems(connections);
        MenuItem delays = routing.addGroup("Delay", Icons.PREFIX, 2);
        addChannelDelayItem(delays);

        menu.addItem(5, "App Setup", "gear", 1);
        MenuItem mixer = menu.addGroup("Mixer", Icons.PREFIX, 2);
        mixer.addItem(19, "Scribble Strip", "labels", 1);
        addAutomixItem(mixer);
        // Children are sorted only after every item, including the optional Automix one, has been
        // added.
        mixer.sortChildren();

        MenuItem tools = menu.addGroup("Tools", Icons.PREFIX, 2);
        tools.addItem(46, "Dashboard", "buttons", 2);
        tools.addItem(61, "Gain Assist", "aux_in", 2);
        tools.addItem(63, "RF Devices", "wing_ch_0102", 2);
        tools.addItem(65, "Macros", "macros", 1);
        tools.addItem(59, "MS Channel Links", "link", 2);
        // Feedback detection and Auto EQ both need the console's RTA, so with no RTA neither tool
        // is listed.
        if (hasFeedbackDetection())
            tools.addItem(43, "Fbk Detection", Icons.PREFIX, 2);
        if (hasAutoEq())
            tools.addItem(57, "Auto EQ", "eq", 2);
        tools.addItem(45, "Surround Pan", Icons.PREFIX, 2);
        tools.addItem(49, "Mix copy/reset", "copy", 2);
        tools.addItem(30, "Clear Solo", "clear_solo", 2);
        tools.sortChildren();

        MenuItem application = menu.addGroup("App", Icons.PREFIX, 2);
        application.addItem(18, "About", Icons.PREFIX, 1);
        application.addItem(36, "Disconnect", "disconnect", 1);
    }

    /**
     * Adds Automix only when the channel's document holds a value for the AUTOMIX key; a null
     * parameter leaves the menu unchanged.
     */
    public void addAutomixItem(MenuItem menu) {
        if (channel.document.getParam(PrefKeys.AUTOMIX) != null)
            menu.addItem(50, "Automix", Icons.PREFIX, 0);
    }
    /**
     * Hook for subclasses: returning false removes the Channel Delay item from the Routing menu.
     */
    protected boolean isDelayEnabled() {
        return true;
    }
    private boolean hasFeedbackDetection() {
        return (channel.rta != null);
    }
    private boolean hasAutoEq() {
        return (channel.rta != null);
    }
    /**
     * The item's label is the plural name of DSP scene 1, so it is skipped when the console has no
     * channel DSP or that scene does not exist.
     */
    protected void addMixerItems(MenuItem mixerMenu) {
        if (channel.channelDsp != null) {
            SceneController entry = channel.channelDsp.getScene(1);
            if (entry != null) {
                String plural = entry.getPluralName();
                mixerMenu.addItem(31, plural, "folder", 0);
            }
        }
    }
    public void addSceneItems(MenuItem mixerMenu) {
        mixerMenu.addItem(60, "MS Scenes", "save", 0);
        mixerMenu.addItem(58, "Mix Presets", "preset", 0);
    }

    /**
     * Asks the channel for a new router each time; a null router adds nothing. Each matrix is
     * listed only when the router has entries of that kind, so zero route types and four route
     * slots give only Output Matrix.
     */
    public void addMatrixItems(MenuItem routingMenu) {
        ConsoleRouter linker = channel.createLinker();
        if (linker == null) {
            return;
        }
        if (linker.getRouteTypes().length > 0)
            routingMenu.addItem(26, "Input Matrix", "routing", 2);
        if (linker.getRouteSlots().length > 0)
            routingMenu.addItem(20, "Output Matrix", "routing", 2);
    }


    public void addChannelDelayItem(MenuItem delaysMenu) {
        if (isDelayEnabled()) {
            delaysMenu.addItem(56, "Channel Delay", "delay", 0);
        }
    }

    @Override
    public boolean onMenuItem(int id, Actor selectedActor) {
        switch (id) {
            case 58:
                // The pro check comes first so nothing is loaded for non-pro users; the same guard
                // repeats in the other gated cases.
                if (!this.services.atlas.isPro()) {
                    Log.log(this.context, "Only available in pro version", 0);
                    return true;
                }
                // Building the store can throw IOException; the popup is created and shown only
                // when loading succeeds.
                try {
                    ProjectScreen preferences = this.services.sounds;
                    MixPresetsPopup.Store store = new MixPresetsPopup.Store(preferences, this.channel);
                    MixPresetsPopup dialog = new MixPresetsPopup(this.context, this.channel, this.services.atlas, store, this.channel.config.mixPresets);
                    dialog.show();
                    break;
                } catch (IOException e) {
                    Log.log(this.context, "Could not load mix presets: " + e.getMessage(), 0);
                    return true;
                }
            case 56:
                this.context.setScreen(this.context.getScreen(46));
                return true;
            // The scenes item of addMixerItems opens the console's show page, screen 57.
            case 31:
                this.context.setScreen(this.context.getScreen(57));
                return true;
            case 43:
                if (!this.services.atlas.isPro()) {
                    Log.log(this.context, "Only available in pro version", 0);
                    return true;
                }
                this.context.setScreen(this.context.getScreen(39));
                return true;
            case 63:
                this.context.setScreen(this.context.getScreen(80));
                return true;
            case 65:
                this.context.setScreen(this.context.getScreen(81));
                return true;
            case 57:
                if (!this.services.atlas.isPro()) {
                    Log.log(this.context, "Only available in pro version", 0);
                    return true;
                }
                this.context.setScreen(this.context.getScreen(47));
                return true;
            case 59:
                if (!this.services.atlas.isPro()) {
                    Log.log(this.context, "Only available in pro version", 0);
                    return true;
                }
                this.context.setScreen(this.context.getScreen(62));
                return true;
            case 3:
                // Hands the actor that was tapped to atlas.open; this is the only case that uses
                // selectedActor.
                this.services.atlas.open(this.context, selectedActor);
                return true;
            case 23:
                this.context.setScreen(this.context.getScreen(25));
                return true;
            case 27:
                this.context.setScreen(this.context.getScreen(19));
                return true;
            case 20:
                this.context.setScreen(this.context.getScreen(64));
                return true;
            case 26:
                this.context.setScreen(this.context.getScreen(29));
                return true;
            case 49:
                MixCopier ui = new MixCopier(this.context, this.channel);
                ui.show();
                return true;
            case 39:
                if (!this.services.atlas.isPro()) {
                    Log.log(this.context, "Only available in pro version", 0);
                    return true;
                }
                this.context.setScreen(this.context.getScreen(31));
                return true;
            case 35:
                this.context.setScreen(this.context.getScreen(75));
                return true;
            case 45:
                SurroundPanSetupPage panner = new SurroundPanSetupPage(this.context, this.channel);
                panner.show();
                return true;
            case 60:
                if (!this.services.atlas.isPro()) {
                    Log.log(this.context, "Only available in pro version", 0);
                    return true;
                }
                try {
                    // The scene provider reads from the shared sounds object; a load failure is
                    // logged with its message and still counted as handled.
                    SceneAction.SceneProvider provider = new SceneAction.SceneProvider(this.services.sounds, this.channel);
                    SceneAction dialog = new SceneAction(this.context, this.channel, provider);
                    dialog.show();
                    break;
                } catch (IOException e2) {
                    Log.log(this.context, "Could not load scenes: " + e2.getMessage(), 0);
                    return true;
                }
            case 18:
                new AboutMixerScreen(this.context).show();
                break;
            case 36:
                // Disconnect does not touch the channel here; it hands the context and prefs to
                // ConnectionActions.applyPanelMode.
                ConnectionActions.applyPanelMode(this.context, this.prefs);
                return true;
            case 24:
                this.context.setScreen(this.context.getScreen(7));
                return true;
            case 64:
                shareAppId();
                return true;
            case 19:
                this.context.setScreen(this.context.getScreen(24));
                return true;
            case 28:
                this.context.setScreen(this.context.getScreen(67));
                return true;
            case 61:
                new GainAssist(this.context, this.channel).show();
                return true;
            case 50:
                this.context.setScreen(this.context.getScreen(71));
                return true;
            case 29:
                if (!this.services.atlas.isPro()) {
                    Log.log(this.context, "Only available in pro version", 0);
                    return true;
                }
                this.context.setScreen(this.context.getScreen(42));
                return true;
            case 46:
                if (!this.services.atlas.isPro()) {
                    Log.log(this.context, "Only available in pro version", 0);
                    return true;
                }
                this.context.setScreen(this.context.getScreen(38));
                return true;
            case 5:
                this.context.setScreen(this.context.getScreen(15));
                return true;
            case 34:
                this.context.setScreen(this.context.getScreen(35));
                return true;
            case 30:
                // Clear Solo acts at once on the channel overview without opening a screen.
                this.channel.overview.deselectAll();
                return true;
            default:
                return false;
        }
        return true;
    }

    /**
     * Acts only when the transport config is a MixerSocket whose payload carries an aid string;
     * otherwise it returns without feedback. The aid is encoded by a link request built from
     * prefs.config, and the result is passed to the launcher's log method.
     */
    private void shareAppId() {
        Callback socket = this.channel.getTransport().getConfig();
        if (socket instanceof MixerSocket) {
            String aid = ((MixerSocket) socket).payload.getString("aid", (String) null);
            if (aid == null) {
                return;
            }
            LinkRequest request = new LinkRequest(this.prefs.config);
            Launcher launcher = this.context.game.launcher;
            String content = request.buildRequest().encode(aid);
            Launcher.AccountType mode = Launcher.AccountType.REGULAR;
            launcher.log(content);
        }
    }
}

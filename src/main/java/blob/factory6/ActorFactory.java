/*
 * Builds screen objects from integer ids and supplies the tab list that points at some of those
 * ids. create() picks a constructor in one switch and passes each new screen the DesktopScreen
 * held since construction. Screens that depend on the current channel also receive
 * getRouteCount(), which reads the project's channel selection at the moment create() is called.
 * The unchecked cast to T means a caller that asks for the wrong screen type fails only where the
 * result is used. createItems() is static and needs no factory instance.
 */
package blob.factory6;

import blob.channelpages.GlobalSendPage;
import blob.screens.AssignmentScreen;
import blob.screens.AutomixPage;
import blob.screens.GateScreen;
import blob.screens.GeqScreen;
import blob.screens.InsertPanel;
import blob.channels.LayerPanel;
import blob.screens.LimiterPanel;
import blob.screens.MainPanel;
import blob.screens.MixerSetupPanel;
import blob.screens.MonitorMixerScreen;
import blob.screens.OverviewPanel;
import blob.screens.PeqPanel;
import blob.screens.SignalGeneratorScreen;
import blob.screens.TalkbackScreen;
import blob.mixservice.MixService;
import blob.nav3.Screen;
import blob.screen.DesktopScreen;
import blob.settings4.DiagnosticsPage;
import blob.settings4.InterfacesPage;
import blob.track.Track;
import blob.ui.tabs.TabItem;

/**
 * Concrete implementation of the component factory that creates screens
 * by their integer id.
 */
public class ActorFactory implements ComponentFactory
{
    /** Parent desktop windowing reference. */
    protected final DesktopScreen screen;

    /**
     * The desktop screen given here is handed to every screen this factory builds, and
     * getRouteCount() also asks it for the project.
     */
    public ActorFactory(final DesktopScreen screen)
    {
        this.screen = screen;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends Screen<?, ?, ?>> T create(final int screenId)
    {
        // lookup case to select component constructor and initialize
        switch (screenId)
        {
            // Integer.MIN_VALUE and -5 are the only negative ids handled here; collectIds in
            // ComponentFactory drops negative values, so a list it builds would never contain
            // these two ids.
            case Integer.MIN_VALUE:
                return (T) new blob.nav3.SplashScreen(screen);
            case -5:
                return (T) new blob.setup3.LayoutPage(screen);
            case 1:
                return (T) new blob.main.MainScreen(screen);
            case 3:
                // The second constructor argument is passed as null here, as it is for ids 33, 34
                // and 36; id 37 passes null and then 0.
                return (T) new blob.connect2.ConnectScreen(screen, null);
            case 5:
                return (T) new blob.connect2.SyncScreen(screen);
            case 21:
                return (T) new blob.connect2.PasswordScreen(screen);
            case 61:
                return (T) new SignalGeneratorScreen(screen);
            case 7:
                return (T) new blob.analytics.MetersPage(screen);
            case 69:
                // The route index is read fresh on each call, so the screen is built for whichever
                // channel is selected at that moment, or gets 0 with no project or selection; the
                // same holds for ids 8, 14, 10, 72, 68, 40, 11, 13, 9, 12 and 24.
                return (T) new AssignmentScreen(screen, getRouteCount());
            case 8:
                return (T) new OverviewPanel(screen, getRouteCount());
            case 14:
                return (T) new MainPanel(screen, getRouteCount());
            case 10:
                return (T) new GateScreen(screen, getRouteCount());
            case 72:
                return (T) new LimiterPanel(screen, getRouteCount());
            case 68:
                return (T) new InsertPanel(screen, getRouteCount());
            case 40:
                return (T) new GeqScreen(screen, getRouteCount());
            case 15:
                return (T) new blob.settings4.GeneralPage(screen);
            case 16:
                return (T) new blob.settings4.MixerSettingsPage(screen);
            case 17:
                return (T) new blob.settings4.ChannelStripPage(screen);
            case 18:
                return (T) new blob.settings4.UserSettingsPage(screen);
            case 19:
                return (T) new blob.channels.LayersOverview(screen);
            case 20:
                // Id 20 builds LayerPanel with a fixed second argument of 0, while id 52 uses the
                // one-argument constructor of the same class.
                return (T) new blob.channels.LayerPanel(screen, 0);
            case 4:
                return (T) new blob.connect2.ReconnectScreen(screen);
            case 22:
                return (T) new blob.channels.ChannelSetup(screen);
            case 23:
                return (T) new blob.analytics.RtaPage(screen);
            case 11:
                return (T) new PeqPanel(screen, getRouteCount());
            case 25:
                return (T) new blob.rack.RackOverviewPage(screen);
            case 83:
                return (T) new blob.login.AgentInfoScreen(screen);
            case 77:
                return (T) new blob.login.AgentLoginScreen(screen);
            case 27:
                return (T) new blob.groups.MuteGroup(screen);
            case 28:
                return (T) new blob.groups.DcaGroup(screen);
            case 29:
                return (T) new blob.routing20.InputRoutingPanel(screen);
            case 30:
                return (T) new blob.customlayout.CustomLayoutScreen(screen);
            case 31:
                return (T) new blob.customlayout.LayoutsPage(screen);
            case 32:
                return (T) new blob.customlayout.LayoutEditor(screen);
            case 33:
                return (T) new blob.customlayout.CustomUiScreen(screen, null);
            case 34:
                return (T) new blob.pages.ActionEditorPage(screen, null);
            case 57:
                return (T) new blob.act.ShowModePage(screen);
            case 36:
                return (T) new blob.midisetup.ControllerPage(screen, null);
            case 37:
                return (T) new blob.midisetup.ControllerSettingsScreen(screen, null, 0);
            case 51:
                return (T) new blob.analytics.IoMeterPage(screen);
            case 38:
                return (T) new blob.analytics.DashboardPage(screen);
            case 13:
                return (T) new GlobalSendPage(screen, getRouteCount());
            case 42:
                return (T) new blob.midisetup.DeviceSetupScreen(screen);
            case 43:
                return (T) new InterfacesPage(screen);
            case 44:
                return (T) new blob.settings4.NetworkSettingsPage(screen);
            case 46:
                return (T) new blob.setup3.DelayPage(screen);
            case 47:
                return (T) new blob.autoeq.AutoEqPlugin(screen);
            case 50:
                return (T) new blob.settings4.MeteringPage(screen);
            case 39:
                return (T) new blob.analytics.FeedbackPage(screen);
            case 75:
                return (T) new MixerSetupPanel(screen);
            case 53:
                return null;
            case 54:
                return (T) new DiagnosticsPage(screen);
            case 55:
                return null;
            case 56:
                return (T) new blob.settings4.AppLinkPage(screen);
            case 79:
                return (T) new blob.act.CueListEditorPanel(screen);
            case 58:
                return (T) new blob.act.ParamSafesPage(screen);
            case 59:
                return (T) new blob.act.ChannelSafesPage(screen);
            case 60:
                return (T) new blob.theme3.ThemeEditorPage(screen);
            case 71:
                return (T) new AutomixPage(screen);
            case 62:
                return (T) new blob.channellink.MsChannelLinksPage(screen);
            case 63:
                return (T) new blob.channellink.ChannelLinkPage(screen);
            case 64:
                return (T) new blob.routing20.OutputRoutingPanel(screen);
            case 73:
                return (T) new TalkbackScreen(screen);
            case 66:
                // Id 66 is the only case that passes screenId itself on, so this screen always
                // receives 66.
                return (T) new blob.acb.PurchaseLicenseTab(screen, screenId);
            case 67:
                return (T) new blob.ply.PlyPanel(screen);
            case 9:
                return (T) new blob.screens.ConfigScreen(screen, getRouteCount());
            case 12:
                return (T) new blob.screens.DynamicsScreen(screen, getRouteCount());
            case 70:
                return (T) new blob.midisetup.MonitorScreen(screen);
            case 6:
                return (T) new blob.screens.MixerPanel(screen);
            case 24:
                return (T) new blob.screens.ScribbleStripScreen(screen, getRouteCount());
            case 65:
                return (T) new MonitorMixerScreen(screen);
            case 74:
                return (T) new blob.customlayout.PresetScreen(screen);
            case 52:
                return (T) new LayerPanel(screen);
            case 76:
                return (T) new blob.theme3.ThemeEditPage(screen);
            case 26:
                return (T) new blob.rack.RackPage(screen);
            case 84:
                return (T) new blob.extras.ExtrasScreen(screen);
            case 78:
                return (T) new blob.rf.RfDevicesScreen(screen);
            case 35:
                return (T) new blob.act.OfflineScenesPanel(screen);
            case 80:
                return (T) new blob.rf.RfDevicesPage(screen);
            case 81:
                return (T) new blob.pages.MacroPage(screen);
            case 82:
                return (T) new blob.quickgang.QuickGangPage(screen);
            // Ids with no case, such as 0 or 2, return null, as do ids 53 and 55 above, so every
            // caller must check the result before using it.
            default:
                return null;
        }
    }

    /**
     * Builds the navigation tabs.
     *
     * @return populated sequence of dashboard tabs
     */
    public static TabItem[] createItems()
    {
        // The array is fixed at six entries and each index is filled once below; adding a tab
        // without raising the size makes its assignment throw ArrayIndexOutOfBoundsException.
        final TabItem[] tabs = new TabItem[6];

        // Each tab's first argument is an id that create() builds: 15, 19, 31, 17, 42 and 18 map
        // to GeneralPage, LayersOverview, LayoutsPage, ChannelStripPage, DeviceSetupScreen and
        // UserSettingsPage.
        tabs[0] = new TabItem(15, "APP");
        tabs[0].style = "gear";
        // The aliases 16, 50 and 56 are also ids handled by create(), namely MixerSettingsPage,
        // MeteringPage and AppLinkPage; only this first tab sets aliases.
        tabs[0].aliases = new int[]{16, 50, 56};

        tabs[1] = new TabItem(19, "LAYERS");
        tabs[1].style = "layers";

        tabs[2] = new TabItem(31, "LAYOUTS");
        tabs[2].style = "layout";

        tabs[3] = new TabItem(17, "CHANNEL STRIP");
        tabs[3].style = "chs";
        
        tabs[4] = new TabItem(42, "MIDI");
        tabs[4].style = "midi";

        tabs[5] = new TabItem(18, "Save/Load");
        tabs[5].style = "folder";

        return tabs;
    }

    /**
     * Returns the channel count of the current selection's route.
     *
     * @return the channel count, or 0 when there is no project or selection
     */
    protected final int getRouteCount()
    {
        // Each lookup is assigned inside its if condition so it runs only once, and either missing
        // link returns 0 instead of throwing.
        final MixService service;

        if ((service = screen.getProject()) == null)
            return 0;

        final Track selection;

        // The selection is read from the service's channel selection model at call time; a null
        // value means no track is selected.
        if ((selection = service.selection.channelSelection.getValue()) == null)
            return 0;

        // The route's index is returned as is, so 0 comes back both for a missing project or
        // selection and for a route whose index is 0, and the constructors receiving it cannot
        // tell these cases apart.
        return selection.route.index;
    }
}

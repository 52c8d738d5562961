package blob.pages2;

import blob.channelpages.ChannelDetailPage;
import blob.channelpages.ChannelPage;
import blob.config.SetupPage;
import blob.screen.DesktopScreen;
import blob.factory6.ActorFactory;
import blob.amm.EffectsPage;
import blob.library.LibraryPage;
import blob.mixer8.MeterPage;
import blob.screens.MonitorMixerScreen;
import blob.nav3.Screen;
import blob.routing2.AuxOutPage;
import blob.routing2.OutputPage;
import blob.routing2.UltranetPage;
import blob.routing2.UsbSendPage;
import blob.setup.MixerPreferencesPage;
import blob.setup.MixerSetupPage;

/**
 * Creates the pages of this console by page id.
 */
public final class ComponentFactory extends ActorFactory {
    public ComponentFactory(DesktopScreen desktop) {
        super(desktop);
    }

    @Override
    public final <T extends Screen<?, ?, ?>> T create(int id) {
        // Callers choose the page type through T, and the cast is not checked, so a wrong T fails
        // only when the result is used.
        switch (id) {
            case 13:
                return (T) new MeterPage(desktop, getMeterSource());
            case 25:
                return (T) new LibraryPage(desktop);
            case 26:
                return (T) new EffectsPage(desktop);
            case 51:
                return (T) new SetupPage(desktop);
            // 57 is the id that SnapshotMenu returns for "snp" and that SnapshotPage passes to its
            // base class.
            case 57:
                return (T) new SnapshotPage(desktop);
            case 65:
                return (T) new MonitorMixerScreen(desktop);
            case 67:
                return (T) new ChannelPage(desktop);
            case 75:
                return (T) new MixerSetupPage(desktop);
            // 105 and 75 are opened from the entries in OutputMenu.
            case 105:
                return (T) new OutputPage(desktop);
            case 106:
                return (T) new AuxOutPage(desktop);
            case 110:
                return (T) new UltranetPage(desktop);
            case 119:
                return (T) new ChannelDetailPage(desktop);
            case 201:
                return (T) new UsbSendPage(desktop);
            case 202:
                return (T) new MixerPreferencesPage(desktop);
            default:
                // Ids not listed here go to the base factory.
                return super.create(id);
        }
    }
}

/*
 * Maps integer screen keys to the screens of this feature package, building each one with the
 * owning desktop screen. Keys it does not recognise go to the inherited ActorFactory lookup.
 */
package blob.feature;

import blob.factory6.ActorFactory;
import blob.rack.RackOverviewPage;
import blob.rackview.ResizableView;
import blob.screen.DesktopScreen;
import blob.sendeq.SendEqView;
import blob.routing23.SignalSourceView;
import blob.routing23.SourceSetupView;
import blob.usb.UsbRecordingScreen;
import blob.nav3.Screen;
import blob.wlive.WLiveScreen;

public final class FeatureScreenFactory extends ActorFactory {

    public FeatureScreenFactory (DesktopScreen owner) {
        super(owner);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Screen<?, ?, ?>> T create(int key) {
        switch (key) {
            case 107:
                return (T) new UsbRecordingScreen(screen);
            case 25:
                return (T) new RackOverviewPage(screen);
            case 26:
                return (T) new ResizableView(screen);
            case 100:
                return (T) new SourceSetupView(screen);
            case 75:
                return (T) new FirmwareFeature(screen);
            case 108:
                return (T) new WLiveScreen(screen);
            case 13:
                // Key 13 also receives the route count read from the factory, unlike the other
                // screens, which take only the owner.
                return (T) new SendEqView(screen, getRouteCount());
            case 109:
                return (T) new SignalSourceView(screen);
            default:
                // Any key not matched above, for example 12, falls through to the base factory.
                return super.create(key);
        }
    }
}

/*
 * Maps integer screen ids to page instances for this device, and hands any id it does not list to
 * ActorFactory.create. Each matched case builds a new page on the shared desktop screen and casts
 * it unchecked to the caller's type T. Several ids match the id a page passes to its own
 * superclass: 51 for MetersPage, 120 for OutputsPage and 103 for SecurityPage. Some simple class
 * names appear twice, so fully qualified names keep the pages apart.
 */
package blob.device2;

public class DeviceFactory extends blob.factory6.ActorFactory {
    public DeviceFactory(blob.screen.DesktopScreen screen) {
        super(screen);
    }

    /**
     * The cast to T is unchecked. If the caller expects a different page type, the
     * ClassCastException surfaces where the result is assigned, not here.
     */
    public @Override <T extends blob.nav3.Screen<?, ?, ?>> T create(int i) {
        switch (i) {
        	case 67:
        		return (T) new blob.usbplayer2.UsbPlayerMenu(screen);
        	case 119:
                return (T) new blob.usbplayer2.UsbPlayerScreen(screen);

            case 107:
                return (T) new blob.cardrouting.CardRoutingPage(screen);
            case 116:
            	return (T) new blob.cardrouting.InputBlocksPage(screen);
            // Id 105 builds blob.cardrouting.OutputsPage, which is a different class from this
            // package's OutputsPage built for id 120.
            case 105:
            	return (T) new blob.cardrouting.OutputsPage(screen);
            case 106:
            	return (T) new blob.cardrouting.AuxOutsPage(screen);
            case 110:
            	return (T) new blob.cardrouting.UltranetPage(screen);
            case 108:
            	return (T) new blob.cardrouting.Aes50APage(screen);
            case 109:
            	return (T) new blob.cardrouting.Aes50BPage(screen);

            case 25:
            	return (T) new blob.rack.RackOverviewPage(screen);
            case 26:
            	return (T) new blob.rack.RackPage(screen);
            case 51:
            	return (T) new MetersPage(screen);

            case 129:
            	// This is blob.ioblocks.InputBlocksPage, which is not the
            	// blob.cardrouting.InputBlocksPage built for id 116.
            	return (T) new blob.ioblocks.InputBlocksPage(screen);
            case 126:
            	return (T) new blob.headamp.HeadampPage(screen);
            case 130:
                return (T) new blob.ioblocks.OutputBlocksPage(screen);
            
            case 13:
                // This is the only page given an extra argument. getRouteCount() is read at the
                // moment the page is created.
                return (T) new blob.channelpages.GlobalSendPage(screen, getRouteCount());
            case 100:
                return (T) new blob.channelpages.ChannelPresetsPage(screen);
            case 117:
            	return (T) new blob.presets.FxPresetsPage(screen);
            case 57:
                return (T) new blob.cues.SceneScreen(screen);
            case 111:
                return (T) new blob.cues.CuesPage(screen);
                
            case 113:
            	return (T) new blob.cues.SnippetsView(screen);
            case 115:
            	return (T) new blob.cues.ChannelSafesScreen(screen);
            case 114:
            	return (T) new blob.cues.ChannelSafesDetailScreen(screen);
            	
            case 103:
                return (T) new SecurityPage(screen);
                
            case 120:
            	return (T) new OutputsPage(screen);
            case 127:
            	return (T) new blob.meterbridge.MeterBridgePage(screen);
                
            case 123:
            	return (T) new blob.xlive.XLiveScreen(screen);
            case 124:
                return (T) new blob.xlive.XLiveSetupScreen(screen);
                
        }
        // Any id not listed above is resolved by the parent factory.
        return super.create(i);
    }
}

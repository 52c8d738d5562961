/*
 * Supplies the module registry and settings layout for one device kind. The no-argument
 * constructor builds on a SiDevice, and the other constructor accepts any ViPlugin.
 */
package blob.basechain;

import blob.pages4.AccessModePanel;
import blob.adapter3.Adapter;
import blob.channel2.ChannelProcessorFactory;
import blob.channelstrip2.HiQNetChannelStrip;
import blob.registry.ModuleRegistry;
import blob.vi.ViPlugin;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.siperf.SiDevice;

public class BaseChainFactory extends Adapter {
	public BaseChainFactory() {
		super(new SiDevice());
	}
	
	public BaseChainFactory(final ViPlugin p) {
		super(p);
	}
	
	@Override
	public ModuleRegistry createNode(final DesktopScreen p) {
		return new ChannelProcessorFactory(p);
	}	
	
	@Override
	public final AccessModePanel createLayout(final ScreenManager p) {
		return new HiQNetChannelStrip(p);
	}
}

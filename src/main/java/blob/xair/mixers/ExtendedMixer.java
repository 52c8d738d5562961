/*
 * Mixer variant on MixerCore with a Mixer16 model. When online, configureChannels still runs the
 * base setup, which calls the overridden factories here. Input routing therefore comes from
 * NoInputConfig, the send view from AudioSettings and the monitor from MonitorSettings, and the
 * routing document has four aux outputs with USB recording. It also adds a USB player plugin and a
 * different headamp layout.
 */
package blob.xair.mixers;

import blob.headamp2.HeadampBase;
import blob.headamp2.HeadampParams;
import blob.xrrouting.InputRouteBase;
import blob.xrrouting.NoInputConfig;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.mixer22.Mixer16;
import blob.mixer23.AudioSettings;
import blob.mixer23.MonitorSettings;
import blob.mixer23.SoloSettings;
import blob.mixer31.AbstractMixer;
import blob.device10.PartBase;
import blob.player2.PlayerDevice;
import blob.routing8.Routing;
import blob.settings.AppSettings;
import blob.track.Track;
import blob.xair.player.UsbPlayer;

import java.util.ArrayList;
import java.util.List;

public class ExtendedMixer extends MixerCore implements blob.usb.UsbMixerModel
{
	public ExtendedMixer(PartBase base)
	{
		super(base);
	}

	@Override
	public final void configureChannels(AppSettings settings)
	{
		// Offline projects get only the snapshot dynamics object; no router, routing, preferences
		// or monitor nodes are built.
		if(settings.projectState.offline)
			channelDsp = createDynamics();
		else super.configureChannels(settings);
	}

	@Override
	protected InputRouteBase initChannelProcessors()
	{
		return new NoInputConfig(this);
	}

	@Override
	protected final SoloSettings createMonitor()
	{
		return new MonitorSettings(this, controller);
	}

	@Override
	protected final AudioSettings createSendView()
	{
		return new AudioSettings(controller, this);
	}

	@Override
	public ItemSource createSource(Track key, int index)
	{
		return new HeadampBase(this, key, index);
	}

	@Override
	public AbstractMixer createModel()
	{
		return new Mixer16();
	}

	@Override
	public final PlayerDevice[] createPlugins()
	{
		// A single plugin: a USB player bound to the controller and this mixer.
		return new PlayerDevice[]{new UsbPlayer(controller, this)};
	}

	@Override
	public List<ItemGroup> createInputGroups()
	{
		final List<ItemGroup> list = new ArrayList<>();
		final ItemGroup master = new ItemGroup(0);
		list.add(master);

		// Sixteen headamp entries in one group. Positions 0 to 7 keep their own source number and
		// flag true; positions 8 to 15 shift by 8 to sources 16 to 23 with flag false, so i = 10
		// gives source 18.
		for(int i = 0; i < 16; i++)
		{
			int source = i;
			final boolean b;
			if(!(b = i < 8)) source += 8;
			master.items.add(new HeadampParams(this, controller, source, b));
		}
		return list;
	}

	@Override
	protected Routing initDocument()
	{
		return new Routing.Builder(this, controller).routeMain().routeAux(4).routeUltranet().routeUsbRec().routing;
	}
}

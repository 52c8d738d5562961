/*
 * Settings-driven builder that also supplies an RTA manager, built on the registry's "RTA Control
 * Manager" channel fetched through getOrCreateDefaultChannel.
 */
package blob.mixer16;

import blob.devson.JsonObject;
import blob.mixer18.ChannelRegistry;
import blob.layout3.ChannelLayout;
import blob.stat.StatTable;

public class RtaMixerBuilder extends SettingsMixerBuilder
{
	public RtaMixerBuilder(ChannelRegistry registry, ChannelLayout layout, JsonObject settings)
	{
		super(registry, layout, settings);
	}

	@Override
	public final StatTable createRtaManager()
	{
		return new StatTable(registry.getOrCreateDefaultChannel("RTA Control Manager"));
	}
}

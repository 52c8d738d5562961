/*
 * MixerBuilder variant whose code-table hooks return extended tables, with the graphic EQ table
 * chosen from a JSON settings flag.
 */
package blob.mixer16;

import blob.mixer14.Channel;
import blob.devson.JsonObject;
import blob.mixer18.ChannelRegistry;
import blob.layout3.ChannelLayout;
import blob.param2.AltCodesB;
import blob.param2.ConfigCodes;
import blob.param2.ExtendedCodes;
import blob.param2.ExtraCodes;
import blob.param2.OffsetCodesA;
import blob.prim.FanKind;
import blob.prim.FlatKind;
import blob.prim.LineKind;

public class SettingsMixerBuilder extends MixerBuilder
{
	protected final JsonObject settings;
    
	public SettingsMixerBuilder(ChannelRegistry registry, ChannelLayout layout, JsonObject settings)
	{
		super(registry, layout);
		this.settings = settings;
	}
	
	@Override
	public FlatKind createGraphicEqProcessor()
	{
		// A missing neq flag counts as false, which falls back to the plain OffsetCodes.
		if (settings.getBoolean("neq", false))
			return new OffsetCodesA();
		
		return super.createGraphicEqProcessor();
	}

	@Override
	protected ConfigCodes createCompressorCore(Channel channel, int i, int num)
	{
		return new ExtendedCodes();
	}
	
	@Override
	protected LineKind createRtaControlManager()
	{
		return new AltCodesB();
	}
	
	@Override
	protected final FanKind createGateCore()
	{
		// Final, so subclasses keep ExtraCodes; UltraFxMixerBuilder instead replaces createSend,
		// which bypasses this hook.
		return new ExtraCodes();
	}
}

/*
 * The last builder in the chain, adding Ultra FX routing. Text slots for inputs, FX returns and
 * mixes get an override under key 101 that points at a SlotIndexed proxy, and channel numbers 101
 * and 102 get their own send and return slots and name prefixes. It also swaps the gate,
 * compressor, RTA control and graphic EQ tables and supplies the Ultra FX channel mapper.
 */
package blob.mixer16;

import blob.app.Route;
import blob.mixer14.Channel;
import blob.devson.JsonObject;
import blob.fj.AvantisConfig;
import blob.mixer18.ChannelRegistry;
import blob.format.Formats;
import blob.layout3.ChannelLayout;
import blob.routing.base.BaseRouteSlot;
import blob.param2.AltCodesC;
import blob.param2.ConfigCodes;
import blob.param2.ContextCodes;
import blob.param2.OffsetCodesB;
import blob.param2.PacketCodes;
import blob.param2.TenValue;
import blob.prim.FlatKind;
import blob.prim.LineKind;
import blob.slot.OffsetLayout;
import blob.slot.SlotBaseWide;
import blob.slot.SlotIndexed;
import blob.slot.SlotLayout;
import blob.slot.SlotSecondaryWide;
import blob.slot.SlotTertiaryWide;
import blob.text2.TextSpec;
import blob.text.FixedText;
import blob.text.TextTable;

public final class UltraFxMixerBuilder extends RtaMixerBuilder
{
	public UltraFxMixerBuilder(ChannelRegistry registry, ChannelLayout layout, JsonObject settings)
	{
		super(registry, layout, settings);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final <X extends Route> X createSend(Channel channel, int i, int num)
	{
		if (channel == device.inputType)
		{
			// The plain gate channel is looked up first and wrapped in ContextCodes, which then
			// serves as the model for the intermediate channel; createGateCore is not used.
			Route route = getChannel(buildName("Gate, ", "Input Channel ", i, ""), num);
			return (X) getChannel(buildName("Gate, ", "Input Channel ", i, " - Intermediate"), num, new ContextCodes(route));
		}
		
		return null;
	}
	
	@Override
	protected final ConfigCodes createCompressorCore(Channel channel, int i, int num)
	{
		// The non-intermediate compressor channel fills a TenValue that PacketCodes wraps;
		// createFilter then copies the intermediate channel into the result.
		TenValue pc = (TenValue) new TenValue().copyFrom(getChannel(channelNameWithIndex("Compressor, ", channel, i), num));
		return new PacketCodes(pc);
	}
	
	@Override
	protected final LineKind createRtaControlManager()
	{
		return new AltCodesC();
	}
	
	@Override
	public final FlatKind createGraphicEqProcessor()
	{
		return new OffsetCodesB();
	}
	
	@Override
	public final BaseRouteSlot createChannelMapper()
	{
		BaseRouteSlot cm = new UltraFxChannelMapper(getChannel("Channel Mapper"), device);
		
		return cm;
	}
	
	@Override
	public final TextSpec createText(Channel channel, int chanNum, int num)
	{
		// Shadows the device field with the narrowed type, so the cast fails for any other device
		// type.
		AvantisConfig device = (AvantisConfig) this.device;
		
		if (channel.group == 0)
		{
			// Each source kind passes its own SlotIndexed constant: 1536 for inputs, 256 for Ultra
			// FX returns, 512 for FX returns, 896 for mixes.
			SlotIndexed slot = (SlotIndexed) new SlotIndexed(device, channel, chanNum, 1536).copyFrom(getChannel("Input to Ultra FX Proxy"));
			TextSpec proxy = createMatrixProxy(chanNum);
			// The input slot carries two overrides: 101 for the Ultra FX proxy and 7 for the
			// matrix proxy.
			return (TextSpec) new SlotSecondaryWide(device, channel, chanNum).withOverride(101, slot).withOverride(7, proxy).copyFrom(createInputMixer());
		}
		
		// Numbers 101 and 102 are tested after group 0 but before groups 3 to 7, so they take
		// precedence over those groups.
		if (channel.number == 101)
			return (TextSpec) new OffsetLayout(device, device.layout, chanNum).copyFrom(getChannel("Ultra FX Send Mixer"));
		
		if (channel.number == 102)
		{
			SlotIndexed slot = (SlotIndexed) new SlotIndexed(device, channel, chanNum, 256).copyFrom(getChannel("UltraFX Return to Ultra FX Proxy"));
			// Like FX returns, the index is doubled: chanNum 2 gives 4.
			return (TextSpec) new SlotLayout(device, channel, chanNum << 1).withOverride(101, slot).copyFrom(getChannel("Ultra FX Return Mixer"));
		}

		if (channel.group == 3)
		{
			SlotIndexed slot = (SlotIndexed) new SlotIndexed(device, channel, chanNum, 512).copyFrom(getChannel("Fx Return to Ultra FX Proxy"));
			return (TextSpec) new SlotBaseWide(device, chanNum << 1).withOverride(101, slot).copyFrom(getChannel("FX Return Mixer"));
		}

		if (channel.group == 4 || channel.group == 5 || channel.group == 6 || channel.group == 7)
		{
			SlotIndexed slot = (SlotIndexed) new SlotIndexed(device, channel, chanNum, 896).copyFrom(getChannel("Mix To Ultra FX Proxy"));
			return (TextSpec) new SlotTertiaryWide(device, channel, mixChannelNumber(channel, chanNum)).withOverride(101, slot).copyFrom(createMixMixer());
		}
		
		// Groups 1, 2, 8 and any others fall back to MixerBuilder's createText.
		return super.createText(channel, chanNum, num);
	}
	
	@Override
	public final TextTable createDynamicsUnit(int i)
	{
		return new FixedText(getChannel("Dynamics Unit " + Formats.twoDigits(i + 1)));
	}
	
	@Override
	public final String channelPrefix(Channel channel)
	{
		// These prefixes feed name lookups such as the Name Colour Manager route; other channels
		// use the base prefix.
		if (channel.number == 101)
			return "Stereo Ultra FX Send Channel ";
		
		if (channel.number == 102)
			return "Ultra FX Return Channel ";
		
		return super.channelPrefix(channel);
	}
}

/*
 * Describes one mixer family to the framework: its id, key and brand number, the firmware parts
 * each model index offers, how its remote panel is built, how version strings are parsed, its
 * model list and its labels. The model numbers in getMixOutputs run from 0 to 11, the same range
 * getFirmwares handles. Every part built here receives the inherited delegate.
 */
package blob.vi;

import blob.slots2.Selection;
import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.choice.Holder;
import blob.labels.PlayModeLabels;
import blob.remote2.RemoteServer;
import blob.soundcraft.SoundcraftModels;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.device10.PartBase;
import blob.effects11.Compressor;
import java.util.Arrays;
import java.util.List;

public final class ViPlugin extends BaseMixer
{
	public ViPlugin()
	{
		super("Vi");
	}

	@Override
	public final int getId()
	{
		return 8;
	}

	@Override
	public final String getKey()
	{
		return "sc_vi";
	}

	@Override
	public final int getBrandId()
	{
		return 2;
	}

	@Override
	public final PartBase[] getFirmwares(int index)
	{
		// Indices 0 to 3 offer a single part with the stereo bus off. Indices 4 to 11 offer four
		// parts each, ordered plain, fx, v645, then cue.
		switch (index)
		{
		case 0: return new PartBase[] {
				new BaseEffect(delegate, index, false)
		};
		case 1:
		case 2:
		case 3:
			return new PartBase[] {
					new MonoEffect(delegate, index, false)
			};
		case 4:
		case 5:
		case 6:
			return new PartBase[] {
					new MonoEffect(delegate, index, true), new MonoFx8Effect(delegate, index, true),
					new MonoV645Effect(delegate, index), new MonoCueEffect(delegate, index)
			};
		case 7: return new PartBase[] {
					new StereoEffect(delegate, index), new Fx4StereoEffect(delegate, index),
					new V645StereoEffect(delegate, index), new CueStereoEffect(delegate, index)
			};
		case 8:
		case 9: return new PartBase[] {
					new AltStereoEffect(delegate, index), new AltFx4Effect(delegate, index),
					new AltV645Effect(delegate, index), new AltCueEffect(delegate, index)
			};
		case 10:
		case 11: return new PartBase[] {
					new AltMonoEffect(delegate, index), new AltFx8Effect(delegate, index),
					new AltV645Fx8Effect(delegate, index), new AltCueFx8Effect(delegate, index)
			};
		}
		// Any index outside 0 to 11 yields an empty array rather than null.
		return new PartBase[0];
	}

	@Override
	public final BaseDiscovery createPanel(JsonObject view, Selection pages)
	{
		RemoteServer panel = new SoundcraftModels(view);
		// With no stored view, the panel is returned as constructed, without a port being set.
		if (view==null)
			return panel;
		// stored HiQnet address, 1337 when unset
		panel.setPort(view.getInt("hiqnetAddr",1337));
		
		return panel;
	}

	@Override
	public final VersionNumber parseCommand(String value)
	{
		return DottedVersion.parse(value,3,10);
	}

	@Override
	public final List<MixOutput> getMixOutputs()
	{
		// Each output pairs a display name with the model index that getFirmwares expects; for
		// example, "Vi 1000" is index 7, which offers the stereo variants.
		return
			Arrays.asList(new MixOutput[] {
				new MixOutput("Vi 1", 0),
				new MixOutput("Vi 2", 1),
				new MixOutput("Vi 4", 2),
				new MixOutput("Vi 6", 3),
				new MixOutput("Vi 200", 4),
				new MixOutput("Vi 400", 5),
				new MixOutput("Vi 600", 6),
				new MixOutput("Vi 1000", 7),
				new MixOutput("Vi 2000", 8),
				new MixOutput("Vi 3000", 9),
				new MixOutput("Vi 5000", 10),
				new MixOutput("Vi 7000", 11)
			});
	}

	@Override
	public final Holder<String>[] getChannelLabels()
	{
		// Asks the inherited createMixLabels for 32 channel labels.
		return createMixLabels(32);
	}

	@Override
	public final Compressor getMeterConfig()
	{
		return new PlayModeLabels();
	}

	@Override
	public final String getNotes()
	{
		return "vi";
	}
}

/*
 * Describes one mixer family: fixed identifiers, a version parser, three model outputs each listed
 * twice, display names, labels, and which firmware parts serve each output id. getMixOutputs and
 * getFirmwares share one numbering: ids 3, 4 and 5 are the visible outputs and 0, 1 and 2 their
 * hidden twins. Each id of a pair gets the same two strip variants, one for versions 1.12 and 1.13
 * and one for 1.14 onward.
 */
package blob.xair.strip;

import blob.choice.Holder;
import blob.effects11.Compressor;
import blob.xr.DeviceInfoHandler;
import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.device10.PartBase;
import blob.labels.PlayModeLabels;
import blob.slots2.Selection;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

import java.util.Arrays;
import java.util.List;

public final class XairModel extends BaseMixer
{
	public XairModel ()
	{
		super ("X/M AIR");
	}

	@Override
	public final int getId ()
	{
		return 2;
	}

	@Override
	public final String getKey ()
	{
		return "mt_xair";
	}

	@Override
	public final int getBrandId ()
	{
		return 0;
	}

	@Override
	public final BaseDiscovery createPanel (final JsonObject o, final Selection info)
	{
		return new DeviceInfoHandler (o);
	}

	@Override
	public final VersionNumber parseCommand (final String version)
	{
		// Passes 5 and 10 through to DottedVersion.parse as given.
		return DottedVersion.parse (version, 5, 10);
	}

	@Override
	public final List<MixOutput> getMixOutputs ()
	{
		// Each name appears once visible and once hidden: "XR18" as id 3 and as hidden id 0, and
		// so on, so six entries cover three models.
		final MixOutput[] outputs = new MixOutput[6];

		outputs[0] = new MixOutput ("XR18", 3);
		final MixOutput xr18 = new MixOutput ("XR18", 0);
		xr18.hidden = true;
		outputs[1] = xr18;

		outputs[2] = new MixOutput ("XR16", 4);
		final MixOutput xr16 = new MixOutput ("XR16", 1);
		xr16.hidden = true;
		outputs[3] = xr16;

		outputs[4] = new MixOutput ("XR12", 5);
		final MixOutput xr12 = new MixOutput ("XR12", 2);
		xr12.hidden = true;
		outputs[5] = xr12;

		// Arrays.asList gives a fixed-size list over the array, so callers can't add or remove
		// entries.
		return Arrays.asList (outputs);
	}

	@Override
	public final String[] getMixOutputNames ()
	{
		// Five names, while getMixOutputs holds six entries.
		final String[] names = { "MR18", "X18", "XR18", "XR16", "XR12", };
		return names;
	}

	@Override
	public final Holder<String>[] getChannelLabels ()
	{
		// Builds labels for six mixes through the parent's helper.
		return this.createMixLabels (6);
	}

	@Override
	public final Compressor getMeterConfig ()
	{
		return new PlayModeLabels ();
	}

	@Override
	public final String getNotes ()
	{
		return "x18";
	}

	@Override
	public final PartBase[] getFirmwares (final int part)
	{
		// Visible id and hidden id share one case, so both get the same variants; the newer
		// variant sets "newAp" only for the visible id. Example: part 4 gives StripVariantC and
		// StripVariantD, and D sets "newAp" to true.
		switch (part)
		{
		case 3:
		case 0:
			return new PartBase[] {
				new StripVariantE (this.delegate, part),
				new StripVariantF (this.delegate, part),
			};

		case 4:
		case 1:
			return new PartBase[] {
				new StripVariantC (this.delegate, part),
				new StripVariantD (this.delegate, part),
			};

		case 5:
		case 2:
			return new PartBase[] {
				new StripVariantA (this.delegate, part),
				new StripVariantB (this.delegate, part),
			};

		// An unknown part gets an empty array, not null.
		default:
			return new PartBase[0];
		}
	}
}

/*
 * Hosts the synth engine and reports a single supported version: 1.0, labelled "1.8".
 */
package blob.synthhost;

import blob.mixer15.Mixer;
import blob.mixer37.MixerBase;
import blob.device10.PartBase;
import blob.synth.SynthEngine;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class SynthHost extends PartBase{

	public SynthHost(Mixer param, int paramInt){
		super(param, paramInt);
	}

	@Override
	public final MixerBase<?> createMixer(){
		return new SynthEngine(this);
	}

	@Override
	public final VersionNumber[] getVersions(){
		// The array has one entry, a 1.0 version whose label is set to "1.8" before it is
		// returned.
		VersionNumber[] versions = new VersionNumber[1];
		DottedVersion version = DottedVersion.of(1, 0);
		version.label = "1.8";
		versions[0] = version;
		return versions;
	}
}

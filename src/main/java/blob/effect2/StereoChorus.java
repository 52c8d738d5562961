/*
 * Inherits the mono chorus layout unchanged and reports only a different module name.
 */
package blob.effect2;

public final class StereoChorus extends MonoChorus {

	public StereoChorus(RackEffect bank) { super(bank); }

	@Override public final String getModuleName() { return "Stereo Chorus"; }

}

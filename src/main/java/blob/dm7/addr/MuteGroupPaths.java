/*
 * Gives mute group label and on addresses as "MIXER:Current/MuteGrpCtrl/..." strings, with the
 * group index followed by a fixed 0.
 */
package blob.dm7.addr;

public final class MuteGroupPaths extends MixAddresses {

	@Override
	public final String muteLabelPath(int index) {
		return "MIXER:Current/MuteGrpCtrl/Label/Name " + index + " 0";
	}

	@Override
	public final String muteMasterOnPath(int index) {
		return "MIXER:Current/MuteGrpCtrl/On " + index + " 0";
	}
}

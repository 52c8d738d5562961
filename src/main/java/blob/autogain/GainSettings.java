/*
 * Switches read by Gain and AutoGainController on each use, so a change takes effect on the next
 * notification or gain change without rebuilding anything.
 */
package blob.autogain;

import blob.devson.annotation.FieldInfo;

public final class GainSettings {
	
	@FieldInfo(label="sendFilter")
	public int sendFilter = 1;
	@FieldInfo(label="adjustGate")
	public boolean adjustGate = true;
	@FieldInfo(label="adjustComp")
	public boolean adjustComp = true;	
	@FieldInfo(label="adjustMain")
	public boolean adjustMain = true;
	@FieldInfo(label="adjustAuxMain")
	public boolean adjustAuxMain = true;
	@FieldInfo(label="cpUseRg")
	public boolean cpUseRg = true;
	
}

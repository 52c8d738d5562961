package blob.labels4;

import blob.preset.Preset;

/**
 * Display names and titles of a module's slots, groups and numbered entries; as a {@link Preset} it
 * also gives the parameter addresses of the channel.
 */
public interface ModuleParams extends Preset {
	String getSlotDetail(int slot, int detail);

	String getSlotHint(int slot);

	String getSlotName(int slot, int from);

	String getSlotTitle(int slot);

	String getPrimaryTitle();

	String getEmptyLabel();

	String getSecondaryTitle();

	String getTertiaryTitle();

	String getQuaternaryTitle();

	String getEntry4();

	String getEntry129();

	String getEntry130();

	String getEntry31();

	String getEntry34();

	String getEntry35();

	String getEntry2();

	String getEntry32();

	String getEntry8();

	String getEntry11();

	String getGroupEntry15(int idx);

	String getGroupEntry13(int idx);

	String getGroupEntry14(int idx);

	String getGroupEntry16(int idx);

	String getEntry57();

	String getEntry50();

	String getEntry52();

	String getEntry53();

	String getEntry51();

	String getEntry56();

	String getEntry55();

	String getEntry69();

	String getEntry64();

	String getEntry66();

	String getEntry67();

	String getEntry65();

	String getEntry68();

	String getEntry7();

	String getAuxSlotEntry(int track);

	String getAuxEntry();

	String getEntry131();

	String getEntry132();

	String getEntry3();

	String getEntry5();

	String getEntry6();

	String getEntry54();

	String getEntry58();

	String getEntry59();

	String getEntry60();

	String getEntry61();

	String getEntry62();

	String getEntry63();

	String getEntry70();

	String getRangeLabel();

	String getRangeLabelNext();

	String getRangeLabelNext2();

	String getRangeLabelNext3();

	String getAltName();

	String getShortName();

	String getModuleSlotA(int muteGroup);

	String getModuleSlotB(int muteGroup);

	String getModuleSlotC(int muteGroup);

	int getTableIndex();

	/*
	 * The channel parameter addresses of Preset: a module's name table holds none of them but the
	 * mute flag (muteKey, which each table gives) and the input stage's head amp (phantom power and
	 * input type, entries 3 and 4; its gain and pad are entries 2 and 5, sections4.DynamicsPanel),
	 * so the others are null here, as Preset allows for an address the channel does not have (the
	 * strips test limiterKey for null before they build a limiter).
	 */

	@Override
	default String formatBase() {
		return null;
	}

	@Override
	default String formatNone() {
		return null;
	}

	@Override
	default String formatField1() {
		return null;
	}

	@Override
	default String formatField2() {
		return null;
	}

	@Override
	default String formatField3() {
		return null;
	}

	@Override
	default String formatField4() {
		return null;
	}

	@Override
	default String formatField5() {
		return null;
	}

	@Override
	default String formatField6() {
		return null;
	}

	@Override
	default String formatField7() {
		return null;
	}

	@Override
	default String formatField11() {
		return null;
	}

	@Override
	default String formatField12() {
		return null;
	}

	@Override
	default String formatField13() {
		return null;
	}

	@Override
	default String formatItem(int param) {
		return null;
	}

	@Override
	default String formatItemNext(int param) {
		return null;
	}

	@Override
	default String formatItem2(int param) {
		return null;
	}

	@Override
	default String formatRow1() {
		return null;
	}

	@Override
	default String formatRow2() {
		return null;
	}

	@Override
	default String formatRow3() {
		return null;
	}

	@Override
	default String formatRow4() {
		return null;
	}

	@Override
	default String formatRow5() {
		return null;
	}

	@Override
	default String formatRow6() {
		return null;
	}

	@Override
	default String formatRow7() {
		return null;
	}

	@Override
	default String formatUnused() {
		return null;
	}

	@Override
	default String formatBlock1() {
		return null;
	}

	@Override
	default String formatBlock2() {
		return null;
	}

	@Override
	default String formatBlock3() {
		return null;
	}

	@Override
	default String formatBlock4() {
		return null;
	}

	@Override
	default String formatBlock5() {
		return null;
	}

	@Override
	default String formatBlock6() {
		return null;
	}

	@Override
	default String formatBlock22() {
		return null;
	}

	@Override
	default String getParam(int idx) {
		return null;
	}

	@Override
	default String formatUnused2() {
		return null;
	}

	@Override
	default String getChannelName() {
		return null;
	}

	@Override
	default String getLabel() {
		return null;
	}

	@Override
	default String getName(int send) {
		return null;
	}

	@Override
	default String getLevelMain() {
		return null;
	}

	@Override
	default String getActive() {
		return null;
	}

	@Override
	default String getPanValue() {
		return null;
	}

	@Override
	default String getStereo() {
		return null;
	}

	@Override
	default String getMono() {
		return null;
	}

	@Override
	default String getLevel(int send) {
		return null;
	}

	@Override
	default String getOn(int send, int side) {
		return null;
	}

	@Override
	default String getSendLevel(int send, int side) {
		return null;
	}

	@Override
	default String getTrim() {
		return null;
	}

	@Override
	default String getPhantom() {
		return getEntry3();
	}

	@Override
	default String getInputType() {
		return getEntry4();
	}

	@Override
	default String getTap() {
		return null;
	}

	@Override
	default String getHighPassOn() {
		return null;
	}

	@Override
	default String getHighPassFreq() {
		return null;
	}

	@Override
	default String getLowCutFreq() {
		return null;
	}

	@Override
	default String getHighCutFreq() {
		return null;
	}

	@Override
	default String getGateOn() {
		return null;
	}

	@Override
	default String getGateThreshold() {
		return null;
	}

	@Override
	default String getGateRange() {
		return null;
	}

	@Override
	default String getGateAttack() {
		return null;
	}

	@Override
	default String getGateRelease() {
		return null;
	}

	@Override
	default String getDynamicsOn() {
		return null;
	}

	@Override
	default String getThreshold() {
		return null;
	}

	@Override
	default String getGain() {
		return null;
	}

	@Override
	default String getRatio() {
		return null;
	}

	@Override
	default String getAttack() {
		return null;
	}

	@Override
	default String getRelease() {
		return null;
	}

	@Override
	default String getEqOn() {
		return null;
	}

	@Override
	default String getBandType(int band) {
		return null;
	}

	@Override
	default String getBandGain(int band) {
		return null;
	}

	@Override
	default String getBandFreq(int band) {
		return null;
	}

	@Override
	default String getBandQ(int band) {
		return null;
	}

	@Override
	default String getDelayTime() {
		return null;
	}

	@Override
	default String limiterKey() {
		return null;
	}

	@Override
	default String limiterThresholdKey() {
		return null;
	}

	@Override
	default String limiterAttackKey() {
		return null;
	}

	@Override
	default String limiterReleaseKey() {
		return null;
	}

	@Override
	default String stateKey() {
		return null;
	}

	@Override
	default String busTypeKey() {
		return null;
	}

	@Override
	default String modeKey() {
		return null;
	}
}

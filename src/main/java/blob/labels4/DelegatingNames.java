/*
 * Forwards each ModuleParams call, with the same arguments, to a wrapped instance, so a subclass
 * can replace a few answers and inherit the rest. Most methods are final. Only getSlotTitle and
 * the four getRangeLabel variants can be overridden, and OffsetNames overrides exactly those,
 * computing them from the channel mode while every other answer still comes from the delegate.
 */
package blob.labels4;

public class DelegatingNames implements ModuleParams {
	/**
	 * Must be non-null: the constructor stores it as given and every method dereferences it, so a
	 * null delegate surfaces as a NullPointerException on the first call, not at construction.
	 */
	final ModuleParams delegate;

	public DelegatingNames(ModuleParams delegate) {
		this.delegate = delegate;
	}

	/**
	 * The second argument is forwarded positionally; StringTable names the same parameter button.
	 */
	@Override
	public final String getSlotDetail(int slot, int detail) {
		return this.delegate.getSlotDetail(slot, detail);
	}

	@Override
	public final String getSlotHint(int slot) {
		return this.delegate.getSlotHint(slot);
	}

	@Override
	public final String getSlotName(int slot, int from) {
		return this.delegate.getSlotName(slot, from);
	}

	/**
	 * Left overridable; OffsetNames replaces it with an entry computed from the table index, so in
	 * that subclass the delegate's slot title is never consulted.
	 */
	@Override
	public String getSlotTitle(int slot) {
		return this.delegate.getSlotTitle(slot);
	}

	/**
	 * A null title from the delegate is passed back unchanged; StringTable, for instance, returns
	 * null for channel groups it does not handle.
	 */
	@Override
	public final String getPrimaryTitle() {
		return this.delegate.getPrimaryTitle();
	}

	@Override
	public final String getEmptyLabel() {
		return this.delegate.getEmptyLabel();
	}

	@Override
	public final String getSecondaryTitle() {
		return this.delegate.getSecondaryTitle();
	}

	@Override
	public final String getTertiaryTitle() {
		return this.delegate.getTertiaryTitle();
	}

	@Override
	public final String getQuaternaryTitle() {
		return this.delegate.getQuaternaryTitle();
	}

	@Override
	public final String getEntry4() {
		return this.delegate.getEntry4();
	}

	@Override
	public final String getEntry129() {
		return this.delegate.getEntry129();
	}

	@Override
	public final String getEntry130() {
		return this.delegate.getEntry130();
	}

	@Override
	public final String getEntry31() {
		return this.delegate.getEntry31();
	}

	@Override
	public final String getEntry34() {
		return this.delegate.getEntry34();
	}

	@Override
	public final String getEntry35() {
		return this.delegate.getEntry35();
	}

	@Override
	public final String getEntry2() {
		return this.delegate.getEntry2();
	}

	@Override
	public final String getEntry32() {
		return this.delegate.getEntry32();
	}

	@Override
	public final String getEntry8() {
		return this.delegate.getEntry8();
	}

	@Override
	public final String getEntry11() {
		return this.delegate.getEntry11();
	}

	/**
	 * The group index is passed through unmapped; any translation of idx into a table entry
	 * happens in the delegate, as StringTable does with getGroupOffset, where idx 1 moves entry 15
	 * to 20.
	 */
	@Override
	public final String getGroupEntry15(int idx) {
		return this.delegate.getGroupEntry15(idx);
	}

	@Override
	public final String getGroupEntry13(int idx) {
		return this.delegate.getGroupEntry13(idx);
	}

	@Override
	public final String getGroupEntry14(int idx) {
		return this.delegate.getGroupEntry14(idx);
	}

	@Override
	public final String getGroupEntry16(int idx) {
		return this.delegate.getGroupEntry16(idx);
	}

	@Override
	public final String getEntry57() {
		return this.delegate.getEntry57();
	}

	@Override
	public final String getEntry50() {
		return this.delegate.getEntry50();
	}

	@Override
	public final String getEntry52() {
		return this.delegate.getEntry52();
	}

	@Override
	public final String getEntry53() {
		return this.delegate.getEntry53();
	}

	@Override
	public final String getEntry51() {
		return this.delegate.getEntry51();
	}

	@Override
	public final String getEntry56() {
		return this.delegate.getEntry56();
	}

	@Override
	public final String getEntry55() {
		return this.delegate.getEntry55();
	}

	@Override
	public final String getEntry69() {
		return this.delegate.getEntry69();
	}

	@Override
	public final String getEntry64() {
		return this.delegate.getEntry64();
	}

	@Override
	public final String getEntry66() {
		return this.delegate.getEntry66();
	}

	@Override
	public final String getEntry67() {
		return this.delegate.getEntry67();
	}

	@Override
	public final String getEntry65() {
		return this.delegate.getEntry65();
	}

	@Override
	public final String getEntry68() {
		return this.delegate.getEntry68();
	}

	@Override
	public final String getEntry7() {
		return this.delegate.getEntry7();
	}

	/**
	 * A null from the delegate is returned as is; StringTable gives null for every group except 4
	 * and 6.
	 */
	@Override
	public final String getAuxSlotEntry(int track) {
		return this.delegate.getAuxSlotEntry(track);
	}

	@Override
	public final String getAuxEntry() {
		return this.delegate.getAuxEntry();
	}

	@Override
	public final String getEntry131() {
		return this.delegate.getEntry131();
	}
	
	@Override
	public final String getEntry132() {
		return this.delegate.getEntry132();
	}
	
	@Override
	public final String getEntry3() {
		return this.delegate.getEntry3();
	}
	
	@Override
	public final String getEntry5() {
		return this.delegate.getEntry5();
	}
	
	@Override
	public final String getEntry6() {
		return this.delegate.getEntry6();
	}

	@Override
	public final String getEntry54() {
		return this.delegate.getEntry54();
	}

	@Override
	public final String getEntry58() {
		return this.delegate.getEntry58();
	}

	@Override
	public final String getEntry59() {
		return this.delegate.getEntry59();
	}

	@Override
	public final String getEntry60() {
		return this.delegate.getEntry60();
	}

	@Override
	public final String getEntry61() {
		return this.delegate.getEntry61();
	}

	@Override
	public final String getEntry62() {
		return this.delegate.getEntry62();
	}

	@Override
	public final String getEntry63() {
		return this.delegate.getEntry63();
	}

	@Override
	public final String getEntry70() {
		return this.delegate.getEntry70();
	}

	/**
	 * This and the three following range-label methods are the remaining non-final members, and
	 * OffsetNames overrides all four together with consecutive entries from a mode-dependent base.
	 */
	@Override
	public String getRangeLabel() {
		return this.delegate.getRangeLabel();
	}

	@Override
	public String getRangeLabelNext() {
		return this.delegate.getRangeLabelNext();
	}

	@Override
	public String getRangeLabelNext2() {
		return this.delegate.getRangeLabelNext2();
	}

	@Override
	public String getRangeLabelNext3() {
		return this.delegate.getRangeLabelNext3();
	}

	@Override
	public final String getAltName() {
		return this.delegate.getAltName();
	}
	
	@Override
	public final String getShortName() {
		return this.delegate.getShortName();
	}
	
	/**
	 * The three module-slot methods forward muteGroup untouched; with a StringTable delegate A, B
	 * and C read entries muteGroup*3, +1 and +2, so muteGroup 2 gives entries 6, 7 and 8.
	 */
	@Override
	public final String getModuleSlotA(int muteGroup) {
		return this.delegate.getModuleSlotA(muteGroup);
	}	
	
	@Override
	public final String getModuleSlotB(int muteGroup) {
		return this.delegate.getModuleSlotB(muteGroup);
	}	
	
	@Override
	public final String getModuleSlotC(int muteGroup) {
		return this.delegate.getModuleSlotC(muteGroup);
	}	
	
	/**
	 * Final here, so the overriding label methods in OffsetNames, which call getTableIndex, always
	 * use the delegate's index; with a StringTable delegate that is -1 for any group other than 0,
	 * 4 and 6.
	 */
	@Override
	public final int getTableIndex() {
		return this.delegate.getTableIndex();
	}

	@Override
	public final String formatBase() {
		return this.delegate.formatBase();
	}

	@Override
	public final String formatNone() {
		return this.delegate.formatNone();
	}

	@Override
	public final String formatField1() {
		return this.delegate.formatField1();
	}

	@Override
	public final String formatField2() {
		return this.delegate.formatField2();
	}

	@Override
	public final String formatField3() {
		return this.delegate.formatField3();
	}

	@Override
	public final String formatField4() {
		return this.delegate.formatField4();
	}

	@Override
	public final String formatField5() {
		return this.delegate.formatField5();
	}

	@Override
	public final String formatField6() {
		return this.delegate.formatField6();
	}

	@Override
	public final String formatField7() {
		return this.delegate.formatField7();
	}

	@Override
	public final String formatField11() {
		return this.delegate.formatField11();
	}

	@Override
	public final String formatField12() {
		return this.delegate.formatField12();
	}

	@Override
	public final String formatField13() {
		return this.delegate.formatField13();
	}

	@Override
	public final String formatItem(int param) {
		return this.delegate.formatItem(param);
	}

	@Override
	public final String formatItemNext(int param) {
		return this.delegate.formatItemNext(param);
	}

	@Override
	public final String formatItem2(int param) {
		return this.delegate.formatItem2(param);
	}

	@Override
	public final String formatRow1() {
		return this.delegate.formatRow1();
	}

	@Override
	public final String formatRow2() {
		return this.delegate.formatRow2();
	}

	@Override
	public final String formatRow3() {
		return this.delegate.formatRow3();
	}

	@Override
	public final String formatRow4() {
		return this.delegate.formatRow4();
	}

	@Override
	public final String formatRow5() {
		return this.delegate.formatRow5();
	}

	@Override
	public final String formatRow6() {
		return this.delegate.formatRow6();
	}

	@Override
	public final String formatRow7() {
		return this.delegate.formatRow7();
	}

	@Override
	public final String formatUnused() {
		return this.delegate.formatUnused();
	}

	@Override
	public final String formatBlock1() {
		return this.delegate.formatBlock1();
	}

	@Override
	public final String formatBlock2() {
		return this.delegate.formatBlock2();
	}

	@Override
	public final String formatBlock3() {
		return this.delegate.formatBlock3();
	}

	@Override
	public final String formatBlock4() {
		return this.delegate.formatBlock4();
	}

	@Override
	public final String formatBlock5() {
		return this.delegate.formatBlock5();
	}

	@Override
	public final String formatBlock6() {
		return this.delegate.formatBlock6();
	}

	@Override
	public final String formatBlock22() {
		return this.delegate.formatBlock22();
	}

	@Override
	public final String getParam(int idx) {
		return this.delegate.getParam(idx);
	}

	@Override
	public final String formatUnused2() {
		return this.delegate.formatUnused2();
	}

	@Override
	public final String getChannelName() {
		return this.delegate.getChannelName();
	}

	@Override
	public final String getLabel() {
		return this.delegate.getLabel();
	}

	@Override
	public final String getName(int send) {
		return this.delegate.getName(send);
	}

	@Override
	public final String getLevelMain() {
		return this.delegate.getLevelMain();
	}

	@Override
	public final String getActive() {
		return this.delegate.getActive();
	}

	@Override
	public final String getPanValue() {
		return this.delegate.getPanValue();
	}

	@Override
	public final String getStereo() {
		return this.delegate.getStereo();
	}

	@Override
	public final String getMono() {
		return this.delegate.getMono();
	}

	@Override
	public final String getLevel(int send) {
		return this.delegate.getLevel(send);
	}

	@Override
	public final String getOn(int send, int side) {
		return this.delegate.getOn(send, side);
	}

	@Override
	public final String getSendLevel(int send, int side) {
		return this.delegate.getSendLevel(send, side);
	}

	@Override
	public final String getTrim() {
		return this.delegate.getTrim();
	}

	@Override
	public final String getPhantom() {
		return this.delegate.getPhantom();
	}

	@Override
	public final String getInputType() {
		return this.delegate.getInputType();
	}

	@Override
	public final String getTap() {
		return this.delegate.getTap();
	}

	@Override
	public final String getHighPassOn() {
		return this.delegate.getHighPassOn();
	}

	@Override
	public final String getHighPassFreq() {
		return this.delegate.getHighPassFreq();
	}

	@Override
	public final String getLowCutFreq() {
		return this.delegate.getLowCutFreq();
	}

	@Override
	public final String getHighCutFreq() {
		return this.delegate.getHighCutFreq();
	}

	@Override
	public final String getGateOn() {
		return this.delegate.getGateOn();
	}

	@Override
	public final String getGateThreshold() {
		return this.delegate.getGateThreshold();
	}

	@Override
	public final String getGateRange() {
		return this.delegate.getGateRange();
	}

	@Override
	public final String getGateAttack() {
		return this.delegate.getGateAttack();
	}

	@Override
	public final String getGateRelease() {
		return this.delegate.getGateRelease();
	}

	@Override
	public final String getDynamicsOn() {
		return this.delegate.getDynamicsOn();
	}

	@Override
	public final String getThreshold() {
		return this.delegate.getThreshold();
	}

	@Override
	public final String getGain() {
		return this.delegate.getGain();
	}

	@Override
	public final String getRatio() {
		return this.delegate.getRatio();
	}

	@Override
	public final String getAttack() {
		return this.delegate.getAttack();
	}

	@Override
	public final String getRelease() {
		return this.delegate.getRelease();
	}

	@Override
	public final String getEqOn() {
		return this.delegate.getEqOn();
	}

	/**
	 * The band-indexed methods pass the band number straight through, so the accepted band values
	 * are whatever the delegate accepts.
	 */
	@Override
	public final String getBandType(int band) {
		return this.delegate.getBandType(band);
	}

	@Override
	public final String getBandGain(int band) {
		return this.delegate.getBandGain(band);
	}

	@Override
	public final String getBandFreq(int band) {
		return this.delegate.getBandFreq(band);
	}

	@Override
	public final String getBandQ(int band) {
		return this.delegate.getBandQ(band);
	}

	@Override
	public final String getDelayTime() {
		return this.delegate.getDelayTime();
	}

	/**
	 * Final here even though StringTable leaves muteKey overridable, so a subclass of this wrapper
	 * cannot change the mute key.
	 */
	@Override
	public final String muteKey() {
		return this.delegate.muteKey();
	}

	@Override
	public final String limiterKey() {
		return this.delegate.limiterKey();
	}

	@Override
	public final String limiterThresholdKey() {
		return this.delegate.limiterThresholdKey();
	}

	@Override
	public final String limiterAttackKey() {
		return this.delegate.limiterAttackKey();
	}

	@Override
	public final String limiterReleaseKey() {
		return this.delegate.limiterReleaseKey();
	}

	@Override
	public final String stateKey() {
		return this.delegate.stateKey();
	}

	@Override
	public final String busTypeKey() {
		return this.delegate.busTypeKey();
	}

	@Override
	public final String modeKey() {
		return this.delegate.modeKey();
	}
}

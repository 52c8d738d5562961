package blob.labels4;

/**
 * Every call is passed on to the delegate. Subclasses can replace only getSlotTitle and the four
 * range labels, because every other method is final.
 */
public class DelegatingNames implements ModuleParams {
	/**
	 * The constructor does not check this field, so a null delegate fails on the first call.
	 */
	final ModuleParams delegate;

	public DelegatingNames(ModuleParams delegate) {
		this.delegate = delegate;
	}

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

	@Override
	public String getSlotTitle(int slot) {
		return this.delegate.getSlotTitle(slot);
	}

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

	@Override
	public String getRangeLabel() {
		// The delegate's range labels can be overridden, and OffsetNames does so.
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
	
	@Override
	public final int getTableIndex() {
		// The table index comes from the delegate, so overriding subclasses look up the same
		// table.
		return this.delegate.getTableIndex();
	}
}

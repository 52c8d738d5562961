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
}

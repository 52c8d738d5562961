/*
 * Produces preset-formatted lookup strings for one channel, each a Preset.format of a table index
 * and an entry number. The index comes from getTableIndex, getBaseIndex or getAuxIndex. Each of
 * these picks a Preset.resolve base by the channel's group and adds the channel's sequence number.
 * Most getters read a fixed entry of the table index, titles and names switch on the group, and
 * the slot methods index tables resolved from the slot or sequence.
 */
package blob.labels4;

import blob.mixer31.AbstractMixer;
import blob.pipeline.ChannelBuilder;
import blob.preset.Preset;

public class StringTable implements ModuleParams {
	/**
	 * Supplies the channel group and sequence number that every index computation reads on each
	 * call; nothing derived from them is cached.
	 */
	protected final ChannelBuilder<?> state;
	protected final AbstractMixer config;

	public StringTable(ChannelBuilder<?> state) {
		this.state = state;
		this.config = state.ownerData;
	}

	/** The channel's mute flag: entry 1 of its mode's table. */
	@Override
	public String muteKey() {
		return Preset.format(this.getTableIndex(), 1);
	}

	@Override
	public final String getSlotTitle(int slot) {
		return null;
	}

	@Override
	public final String getSlotName(int slot, int from) {
		return null;
	}
	
	/**
	 * Each sequence owns three consecutive entries of the slot's table resolved from slot + 189.
	 * This method reads the first, so sequence 2 gives entry 6, and getSlotHint reads the second,
	 * entry 7.
	 */
	@Override
	public final String getSlotDetail(int slot, int button) {
		return Preset.format( Preset.resolve(2, slot + 189), this.state.sequence * 3);
	}
	
	@Override
	public final String getSlotHint(int slot) {
		return Preset.format( Preset.resolve(2, slot + 189), 1 + this.state.sequence * 3
				);
	}
	
	@Override
	public final String getPrimaryTitle() {
		// Group 0 reads entry 9, groups 4 and 6 entry 5, and group 8 entry 3; any other group has
		// no primary title and gets null.
		switch (this.state.channel.group) {
		case 0:
			return Preset.format(getBaseIndex(), 9);
			
		case 4:
		case 6:
			return Preset.format(getBaseIndex(), 5);
		
		case 8:
			return Preset.format(getBaseIndex(), 3);
			
		default:
			return null;
		}
	}

	@Override
	public final String getEmptyLabel() {
		return null;
	}

	@Override
	public final String getSecondaryTitle() {
		// Unlike the primary and tertiary titles, group 6 is not listed here and falls to the
		// default null.
		switch ( this.state.channel.group) {
		case 0:
			return Preset.format(this.getBaseIndex(), 32);
			
		case 4:
			return Preset.format(this.getBaseIndex(), 28);
			
		case 8:
			return Preset.format(this.getBaseIndex(), 5);
			
		default:
			return null;
		}
	}

	@Override
	public final String getTertiaryTitle() {
		switch ( this.state.channel.group) {
		case 0:
			return Preset.format(this.getBaseIndex(), 8);
			
		case 4:
		case 6:
			return Preset.format(this.getBaseIndex(), 4);
		
		case 8:
			return Preset.format(this.getBaseIndex(), 2);
			
		default:
			return null;
		}
	}
	
	@Override
	public final String getQuaternaryTitle() {
		// All four handled groups share entry 0 of their base table.
		switch ( this.state.channel.group) {
		case 0:
		case 4:
		case 6:
		case 8:
			return Preset.format(this.getBaseIndex(), 0);
			
		default:
			return null;
		}
	}
	
	@Override
	public final String getEntry4() {
		// The fixed-entry getters below each read the entry of getTableIndex whose number appears
		// in the method name.
		return Preset.format(this.getTableIndex(), 4);
	}
	
	@Override
	public final String getEntry129() {
		return Preset.format(this.getTableIndex(), 129);
	}
	
	@Override
	public final String getEntry130() {
		return Preset.format(this.getTableIndex(), 130);
	}
	
	@Override
	public final String getEntry131() {
		return Preset.format(this.getTableIndex(), 131);
	}
	
	@Override
	public final String getEntry132() {
		return Preset.format(this.getTableIndex(), 132);
	}
	
	@Override
	public final String getEntry31() {
		return Preset.format(this.getTableIndex(), 31);
	}
	
	@Override
	public final String getEntry34() {
		return Preset.format(this.getTableIndex(), 34);
	}
	
	@Override
	public final String getEntry35() {
		return Preset.format(this.getTableIndex(), 35);
	}
	
	@Override
	public final String getEntry2() {
		return Preset.format(this.getTableIndex(), 2);
	}
	
	@Override
	public final String getEntry3() {
		return Preset.format(this.getTableIndex(), 3);
	}
	
	@Override
	public final String getEntry5() {
		return Preset.format(this.getTableIndex(), 5);
	}
	
	@Override
	public final String getEntry32() {
		return Preset.format(this.getTableIndex(), 32);
	}
	
	@Override
	public final String getEntry8() {
		return Preset.format(this.getTableIndex(), 8);
	}

	@Override
	public final String getEntry11() {
		return Preset.format(this.getTableIndex(), 11);
	}

	@Override
	public final String getGroupEntry13(int idx) {
		// idx shifts the entry through getGroupOffset, so idx 2 turns entry 13 into 22 and idx 3
		// into 26.
		return Preset.format( this.getTableIndex(), 13 + getGroupOffset(idx));
	}

	@Override
	public final String getGroupEntry14(int idx) {
		return Preset.format( this.getTableIndex(), 14 + getGroupOffset(idx));
	}

	@Override
	public final String getGroupEntry15(int idx) {
		return Preset.format( this.getTableIndex(), 15 + getGroupOffset(idx));
	}

	@Override
	public final String getGroupEntry16(int idx) {
		return Preset.format( this.getTableIndex(), 16 + getGroupOffset(idx));
	}
	
	/**
	 * idx 1, 2 and 3 shift by 5, 9 and 13; idx 0 and every other value, including negatives, fall
	 * to 0 and so read the same entries as idx 0.
	 */
	private static int getGroupOffset(int idx) {
		switch (idx) {
		case 1:
			return 5;
			
		case 2:
			return 9;
			
		case 3:
			return 13;
			
		default:
			return 0;
		}
	}

	@Override
	public final String getEntry57() {
		return Preset.format(this.getTableIndex(), 57);
	}

	@Override
	public final String getEntry51() {
		return Preset.format(this.getTableIndex(), 51);
	}

	@Override
	public final String getEntry50() {
		return Preset.format(this.getTableIndex(), 50);
	}

	@Override
	public final String getEntry52() {
		return Preset.format(this.getTableIndex(), 52);
	}

	@Override
	public final String getEntry53() {
		return Preset.format(this.getTableIndex(), 53);
	}

	@Override
	public final String getEntry54() {
		return Preset.format(this.getTableIndex(), 54);
	}

	@Override
	public final String getEntry55() {
		return Preset.format(this.getTableIndex(), 55);
	}

	@Override
	public final String getEntry56() {
		return Preset.format(this.getTableIndex(), 56);
	}

	@Override
	public final String getEntry70() {
		return Preset.format(this.getTableIndex(), 70);
	}
	
	@Override
	public final String getEntry58() {
		return Preset.format(this.getTableIndex(), 58);
	}

	@Override
	public final String getEntry59() {
		return Preset.format(this.getTableIndex(), 59);
	}

	@Override
	public final String getEntry60() {
		return Preset.format(this.getTableIndex(), 60);
	}

	@Override
	public final String getEntry61() {
		return Preset.format(this.getTableIndex(), 61);
	}

	@Override
	public final String getEntry62() {
		return Preset.format(this.getTableIndex(), 62);
	}

	@Override
	public final String getEntry63() {
		return Preset.format(this.getTableIndex(), 63);
	}

	@Override
	public final String getRangeLabel() {
		return null;
	}

	@Override
	public final String getRangeLabelNext() {
		return null;
	}

	@Override
	public final String getRangeLabelNext2() {
		return null;
	}

	@Override
	public final String getRangeLabelNext3() {
		return null;
	}

	@Override
	public final String getEntry64() {
		return Preset.format(this.getTableIndex(), 64);
	}
	
	@Override
	public final String getEntry66() {
		return Preset.format(this.getTableIndex(), 66);
	}
	
	@Override
	public final String getEntry67() {
		return Preset.format(this.getTableIndex(), 67);
	}

	@Override
	public final String getEntry65() {
		return Preset.format(this.getTableIndex(), 65);
	}
	
	@Override
	public final String getEntry68() {
		return Preset.format(this.getTableIndex(), 68);
	}

	@Override
	public final String getEntry69() {
		return Preset.format(this.getTableIndex(), 69);
	}

	@Override
	public final String getEntry6() {
		return Preset.format(this.getTableIndex(), 6);
	}
	
	@Override
	public final String getEntry7() {
		return Preset.format(this.getTableIndex(), 7);
	}

	@Override
	public final String getAuxSlotEntry(int slot) {
		// Slots take every second entry starting at 3, since the shift doubles the slot: slot 0
		// reads entry 3 and slot 2 reads entry 7.
		final int idx = getAuxIndex();
		
		if (idx == -1)
			return null;
		
		return Preset.format(idx, 3 + (slot << 1));
	}
	
	@Override
	public final String getAuxEntry() {
		final int idx = getAuxIndex();
		
		if (idx == -1)
			return null;
		
		return Preset.format(idx, 1);
	}

	/**
	 * Only group 4 has an alternate name; other groups return null before any index is resolved.
	 */
	@Override
	public String getAltName() {
		if (this.state.channel.group != 4)
			return null;
		
		return Preset.format(this.getBaseIndex(), 190);
	}

	/**
	 * Left overridable, unlike most members; DetailLabels overrides this and getAltName to read
	 * entries 165 and 166 instead of 191 and 190.
	 */
	@Override
	public String getShortName() {
		return Preset.format(getBaseIndex(), 191);
	}
	
	@Override
	public final String getModuleSlotA(int muteGroup) {
		// Module slots use a table resolved from 33 + sequence; A, B and C take entries
		// muteGroup*3, +1 and +2, so muteGroup 1 gives 3, 4 and 5.
		return Preset.format( Preset.resolve(3, 33 + this.state.sequence), muteGroup * 3);
	}
	
	@Override
	public final String getModuleSlotB(int muteGroup) {
		return Preset.format( Preset.resolve(3, 33 + this.state.sequence), muteGroup * 3 + 1);
	}
	
	@Override
	public final String getModuleSlotC(int muteGroup) {
		return Preset.format( Preset.resolve(3, 33 + this.state.sequence), muteGroup * 3 + 2);
	}

	/** Returns -1 for modes without an aux table. */
	private int getAuxIndex() {
		// Groups 4 and 6 each resolve their own aux base, and the channel's sequence number is
		// added to it.
		switch ( this.state.channel.group) {
		case 4:
			return Preset.resolve(3, 133) + this.state.sequence;

		case 6:
			return Preset.resolve(3, 233) + this.state.sequence;

		default:
			return -1;
		}
	}
	
	/**
	 * Groups outside 0, 4, 6 and 8 give -1. The title getters return null for those groups before
	 * calling this method, while getShortName passes the -1 on to Preset.format.
	 */
	public final int getBaseIndex() {
		switch ( this.state.channel.group) {
		case 0:
			return Preset.resolve(0, 1) + this.state.sequence;

		case 4:
			return Preset.resolve(1, 45) + this.state.sequence;
			
		case 8:
			return Preset.resolve(1, 145) + this.state.sequence;
			
		case 6:
			return Preset.resolve(0, 201) + this.state.sequence;

		default:
			return -1;
		}
	}
	
	@Override
	public final int getTableIndex() {
		// Only groups 0, 4 and 6 have a parameter table, so group 8, though it has a base index,
		// gets -1 here; the fixed-entry getters pass that -1 to Preset.format unchecked.
		switch ( this.state.channel.group) {
		case 0:
			return Preset.resolve(7, 209) + this.state.sequence;

		case 4:
			return Preset.resolve(11, 185) + this.state.sequence;

		case 6:
			return Preset.resolve(15, 161) + this.state.sequence;

		default:
			return -1;
		}
	}
}

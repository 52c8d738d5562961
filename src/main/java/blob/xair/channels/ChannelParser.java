package blob.xair.channels;

public final class ChannelParser
{
	/**
	 * @param trackSlot source name: "SELF", "Ch" or "Bus" followed by a number
	 * @return 0 for SELF, the number for a channel, the number plus 16 for a bus, otherwise -1
	 */
	public static int parseChannel(String trackSlot)
	{
		// "SELF" maps to 0, the first source choice.
		if("SELF".equals(trackSlot)) return 0;

		// Bus numbers follow the channel range, so "Bus1" gives 17. A suffix that is not a number
		// throws NumberFormatException.
		if(trackSlot.startsWith("Bus"))
			return Integer.parseInt(trackSlot.substring(3)) + 16;

		if(trackSlot.startsWith("Ch"))
			return Integer.parseInt(trackSlot.substring(2));

		// Any other name gives -1. A null name throws NullPointerException before any check.
		return -1;
	}
}

/*
 * Holds the fader touch and double-tap action codes, and lists the labelled choices for each as
 * Holder arrays built fresh on every call.
 */
package blob.strip3;

import blob.choice.Holder;
import blob.devson.annotation.FieldInfo;

public class FaderActions
{
	@FieldInfo(label="faderTouch")
    public int faderTouch = 0;
	@FieldInfo(label="faderDoubleTap")
    public int faderDoubleTap = 0;
	
	public @interface TouchMark
	{
	}
	
	public static Holder[] touchActions()
	{
		// Display order differs from value order: Open channel (3) comes before Open peq (2).
		return new Holder[]{
		Holder.of("None", 0),
		Holder.of("CH Select", 1),
		Holder.of("Open channel", 3),
		Holder.of("Open peq", 2),
		Holder.of("To 0dB", 4),
		Holder.of("To -∞dB", 5),
		};
	}
	
	public @interface DoubleTapMark
	{
	}
	
	public static Holder[] doubleTapActions()
	{
		return new Holder[]{
		Holder.of("None", 0),
		Holder.of("CH Select", 1),
		};
	}
}

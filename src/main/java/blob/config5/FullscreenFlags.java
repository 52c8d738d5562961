/*
 * Stores one on/off flag per space index in a growable boolean array. Reads outside the array fall
 * back to false, and writes past its end grow the array first.
 */
package blob.config5;

import blob.devson.annotation.FieldInfo;

public final class FullscreenFlags
{
	@FieldInfo(label="fullscreen")
	private boolean[] fullscreen = new boolean[2];
	
	public boolean isFullscreen(int spaceIndex)
	{
		if (spaceIndex >= 0 && spaceIndex < fullscreen.length)
			return fullscreen[spaceIndex];
		else
			return false;//Fallback to not fullscreen
	}
	
	public void setFullscreen(int spaceIndex, boolean full)
	{
		boolean[] arr = fullscreen;
		if (spaceIndex >= arr.length)
		{    //Grow array
			// The array grows to exactly spaceIndex + 1. For example, setting index 4 on a
			// length-2 array gives length 5, with the two old flags copied and indices 2 and 3
			// false. spaceIndex must not be negative.
			arr = new boolean[spaceIndex + 1];
			System.arraycopy(fullscreen, 0, arr, 0, fullscreen.length);
			fullscreen = arr;
		}
		fullscreen[spaceIndex] = full;
	}
}

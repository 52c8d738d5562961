/*
 * Reports a loading state as text: setState maps 1 to "loading" and any other value to "idle".
 */
package blob.status2;

import blob.devson.annotation.FieldInfo;

public class LoadState
{
	public LoadState()
	{
	}
	
	@FieldInfo
	public String	state;
	
	@FieldInfo
	public int progress;
	
	public void setState(int state) {
		if (state == 1) {
			this.state = "loading";
		} else {
			this.state = "idle";
		}
	}
}

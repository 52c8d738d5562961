/*
 * Converts between a connection StateEvent and a flat snapshot of its labels, message and
 * progress, matching the labels back to enum constants when converting in the other direction.
 */
package blob.status2;

import blob.connstate.DownState;
import blob.connstate.StateEvent;
import blob.connstate.TopState;
import blob.devson.annotation.FieldInfo;

public class StateSnapshot
{
	public StateSnapshot()
	{
	}
	
	@FieldInfo
	public String state;
	@FieldInfo
	public String topState;
	@FieldInfo
	public String msg;
	@FieldInfo
	public int progress;
	
	public StateEvent toStateDetails()
	{
		// An unknown or null label falls back to IDLE, because the loop finds no match and the
		// default stays in place.
		TopState t = TopState.IDLE;
		for(TopState tt : TopState.values())
		{
			if(tt.label.equals(topState))
			{
				t = tt;
				break;
			}
		}
		
		DownState s = DownState.IDLE;
		for(DownState ss : DownState.values())
		{
			if(ss.label.equals(state))
			{
				s = ss;
				break;
			}
		}
		
		StateEvent details = new StateEvent(t, s);
		
		// Progress travels under the "prg" key only for the two sync states; for any other state
		// it is dropped on export and left at zero on import.
		if(details.down == DownState.BACKGROUND_SYNC || details.down == DownState.SYNCHRONIZING)
		{
			details.putInt("prg", progress);
		}
		
		return details;
	}
	
	public StateSnapshot(StateEvent details)
	{
		this.msg = details.getMessage();
		this.topState = details.top.label;
		this.state = details.down.label;
		if(details.down == DownState.BACKGROUND_SYNC || details.down == DownState.SYNCHRONIZING)
		{
			this.progress = details.getInt("prg"); 
		}
	}
}

/*
 * Wraps an output track; run hands its items a new list and this target to collect into.
 */
package blob.mapping2;

import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

public class Target2 {
	protected final Track output;

	public Target2 (Track output) {this.output = output;}

	public void run() {
		List<Track> list = new ArrayList<>();
		output.items.collect(list,this);

	}

	public int getCount () { return 1;}

	public String format(char a1) {return "";}
}

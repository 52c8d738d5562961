/*
 * A RouteSlot built from the same four arguments as its superclass, with its offset then
 * overwritten to 0x8000.
 */
package blob.mixer19;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;
import blob.app.Route;
import blob.routing.sizing.RouteSlot;

public final class NameColourChannel extends RouteSlot {

	public NameColourChannel(final ChannelLayout c, final Route p, final Channel cc, final int number) {
		super(c, p, cc, number);
		this.offset = 0x8000;
	}
}

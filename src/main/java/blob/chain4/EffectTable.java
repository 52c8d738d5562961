/*
 * Maps filter ids to the layout channels they apply to. The constructor lists thirteen
 * ChannelFilters, each with an id, a zero second argument and a channel array, then hands the list
 * and the layout to the inherited fill. Id 100 names only the primary channel, so only it gets
 * EffectChain's de-esser limiter. Id 101 names the seven front, rear, side and centre channels for
 * the plain limiter. Ids 0 and 1, which createExtra tests, cover primary, secondary and the front
 * pair.
 */
package blob.chain4;

import blob.mixer14.Channel;
import blob.layout3.ChannelLayout;
import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;

import java.util.ArrayList;
import java.util.List;

public final class EffectTable extends ChannelMap {

	public EffectTable(ChannelLayout layout) {
		List<ChannelFilter> filters = new ArrayList<>();

		filters.add(new ChannelFilter(10, 0, new Channel[] {layout.primary}));
		filters.add(new ChannelFilter(100, 0, new Channel[] {layout.primary}));
		filters.add(new ChannelFilter(101, 0, new Channel[] {layout.frontLeft, layout.frontRight, layout.rearLeft, layout.rearRight, layout.sideLeft, layout.sideRight, layout.centre}));
		filters.add(new ChannelFilter(7, 0, new Channel[] {layout.primary}));
		filters.add(new ChannelFilter(12, 0, new Channel[] {layout.primary}));
		filters.add(new ChannelFilter(6, 0, new Channel[] {layout.primary, layout.frontLeft, layout.frontRight, layout.rearLeft, layout.rearRight, layout.sideLeft, layout.sideRight, layout.centre}));
		filters.add(new ChannelFilter(8, 0, new Channel[] {layout.primary, layout.secondary, layout.frontLeft, layout.frontRight, layout.rearLeft, layout.rearRight, layout.sideLeft, layout.sideRight, layout.centre}));
		filters.add(new ChannelFilter(13, 0, new Channel[] {layout.frontLeft, layout.frontRight, layout.rearLeft, layout.rearRight, layout.sideLeft, layout.sideRight, layout.centre}));
		filters.add(new ChannelFilter(4, 0, new Channel[] {layout.primary}));
		filters.add(new ChannelFilter(5, 0, new Channel[] {layout.frontLeft, layout.frontRight, layout.rearLeft, layout.rearRight, layout.sideLeft, layout.sideRight, layout.centre}));
		filters.add(new ChannelFilter(1, 0, new Channel[] {layout.primary, layout.secondary, layout.frontLeft, layout.frontRight}));
		filters.add(new ChannelFilter(0, 0, new Channel[] {layout.primary, layout.secondary, layout.frontLeft, layout.frontRight}));
		filters.add(new ChannelFilter(9, 0, new Channel[] {layout.primary, layout.secondary, layout.tertiary, layout.quaternary, layout.frontLeft, layout.frontRight, layout.rearLeft, layout.rearRight, layout.sideLeft, layout.sideRight, layout.centre}));
		// Filters are passed in the order listed above.
		fill(filters, layout);
	}
}

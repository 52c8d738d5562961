/*
 * Fills the channel map from a fixed table of sixteen filters, one each for the numbers 0 to 16
 * except 3. Every filter has 0 as its second argument and its own int array. Each number that
 * GraphNodeFactory passes to hasChannel appears here as a first argument. fill receives the
 * filters in list order, together with the mixer model.
 */
package blob.no;

import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mixer31.AbstractMixer;

import java.util.ArrayList;
import java.util.List;

public final class LinkRules extends ChannelMap {

	public LinkRules(AbstractMixer model) {
		List<ChannelFilter> rules = new ArrayList<>();
		rules.add(new ChannelFilter(7, 0, new int[]{0}));
		rules.add(new ChannelFilter(16, 0, new int[]{0}));
		rules.add(new ChannelFilter(8, 0, new int[]{0, 4, 7, 6}));
		rules.add(new ChannelFilter(4, 0, new int[]{0, 4, 7, 6}));
		rules.add(new ChannelFilter(10, 0, new int[]{0, 4, 7, 6}));
		rules.add(new ChannelFilter(13, 0, new int[]{0, 4, 7, 6, 8}));
		rules.add(new ChannelFilter(5, 0, new int[]{0}));
		rules.add(new ChannelFilter(0, 0, new int[]{0}));
		rules.add(new ChannelFilter(6, 0, new int[]{0, 4}));
		rules.add(new ChannelFilter(12, 0, new int[]{4}));
		rules.add(new ChannelFilter(1, 0, new int[]{0, 4, 7, 6}));
		rules.add(new ChannelFilter(2, 0, new int[]{0, 4, 7, 6}));
		rules.add(new ChannelFilter(9, 0, new int[]{0, 4, 7, 6}));
		rules.add(new ChannelFilter(15, 0, new int[]{0, 4, 7, 6, 8}));
		rules.add(new ChannelFilter(11, 0, new int[]{0, 4, 7, 6}));
		rules.add(new ChannelFilter(14, 0, new int[]{0, 4, 7, 6}));
		this.fill(rules, model);
	}
}

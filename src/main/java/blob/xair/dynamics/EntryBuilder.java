/*
 * Filter builder whose createFilter produces a ViewDescriptors module from the builder's curve,
 * with its factory count as the index and its mixer context.
 */
package blob.xair.dynamics;

import blob.channel6.BaseStrip;
import blob.dynamics7.FilterBuilder;
import blob.dynamics7.FilterModule;

public final class EntryBuilder extends FilterBuilder
{
	public EntryBuilder(BaseStrip<?, ?> host, String file)
	{
		super(host, file);
	}

	@Override
	public final FilterModule createFilter()
	{
		return new ViewDescriptors(io.curve, factory.count, context);
	}
}

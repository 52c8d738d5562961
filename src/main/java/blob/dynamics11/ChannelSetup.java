/*
 * Builds a DelaySettings from two labelled parameters: a float time that starts at 0 on the given
 * scale and is registered with the factory, and a boolean that defaults to true and reaches setOn
 * only through a NotBinding.
 */
package blob.dynamics11;

import blob.base2.NotBinding;
import blob.mixer13.DelaySettings;

public final class ChannelSetup extends blob.mixer13.AbstractModule<DelaySettings, blob.pipeline.ChannelBuilder<?>>
{
	private final blob.prim.StripKind kind;
	private final blob.scale.BaseScale scale;

	public ChannelSetup(blob.processors2.DynamicsProcessor host, blob.prim.StripKind kind, blob.scale.BaseScale scale)
	{
		super(host);
		this.kind = kind;
		this.scale = scale;
	}

	public final DelaySettings build()
	{
		final var result = new DelaySettings();

		var model = paramSource.forFloat(kind.labelFor(kind.getStripType()), 0f, scale);
		factory.register(model);
		result.setTime(model);

		var model2 = boolParam(kind.labelFor(kind.getStripSize()), true);
		result.setOn(new NotBinding(model2));

		return result;
	}
}

package blob.analog;

import blob.console.InputSource;
import blob.model3.Model;

/**
 * An analog preamp input as the source of a console input; it carries the input's Hi-Z switch,
 * which is null on an input that has none.
 */
public class AnalogSource implements InputSource
{
	public final Model<Boolean> hiZ;

	public AnalogSource(Model<Boolean> hiZ)
	{
		this.hiZ = hiZ;
	}
}

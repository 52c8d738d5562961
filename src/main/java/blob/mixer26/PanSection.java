/*
 * Binds the mono bus link flag and pan mode under /config/mono and registers both with the
 * dispatcher, plus a ParamHelper that feeds parsed text items back through itemParsed.
 */
package blob.mixer26;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer37.MixerBase;
import blob.ek.ConverterProvider;
import blob.locator.Singleton;
import blob.model3.Model;
import blob.paths.Dispatcher;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.scale.BaseScale;

@Singleton(value = "panSet")
public final class PanSection implements ConverterProvider, ItemListener
{
	private final static String basePath = "/config/mono";
	public final Model<Boolean> linkEnabled;
	
	public final Model<Integer> panMode;
	
	public PanSection(MixerBase<?> mixer, Dispatcher eventRouter)
	{
		this.linkEnabled = mixer.adapterFactory.forBoolean(basePath + "/link", true);
		eventRouter.dispatch(linkEnabled, 1);
		// Passing this makes getConverter supply the two-choice scale, and it builds a fresh
		// ChoiceScale on each call.
		this.panMode = mixer.adapterFactory.forIntConverter(basePath + "/mode", 0, this);
		eventRouter.dispatch(panMode, 1);
		eventRouter.addHandler(new ParamHelper(basePath, this));
	}
	
	@Override
	public final void itemParsed(int key, String arg)
	{
		switch (key)
		{
		case 1:
			// Any argument starting with "LC" selects mode 1 (LCR). Everything else, for example
			// "LR+M", falls back to 0.
			panMode.setValue(arg.startsWith("LC") ? 1 : 0, null);
			break;
		case 2:
			linkEnabled.setValue(ParamHelper.parseBoolean(arg), null);
			break;
		default:
			break;
		}
	}
	
	@Override
	public final BaseScale getConverter()
	{
		return new ChoiceScale("Pan mode", new TextChoice[]
		{
				new TextChoice("LR+M", 0, 0),
				new TextChoice("LCR", 1, 1)
		});
	}
}

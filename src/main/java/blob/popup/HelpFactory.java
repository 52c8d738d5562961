package blob.popup;

import blob.resources.StringResources;
import blob.screen2.ScreenManager;
import blob.util.ParameterMarker;

public final class HelpFactory
{
    /**
     * Creates a popup titled "Help" showing the text resource of the given key.
     * @param help key of the help text
     */
    public static LabelPopup createHelp(ScreenManager context, @ParameterMarker String help) {
        // The key is looked up through StringResources, so it must name a defined string resource.
        return new LabelPopup(context, "Help", StringResources.getString( help ));
    }
}

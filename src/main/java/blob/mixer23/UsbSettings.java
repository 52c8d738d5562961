/*
 * Extends AudioSettings with a USB interface mode stored at /-prefs/usbifcmode, with choices 18x18
 * (0) and 2x2 (1). itemParsed handles reply position 3 itself and passes every other position to
 * the parent. getParameters adds a "USB Interface" entry beside the clock rate setting in the
 * parent's groups.
 */
package blob.mixer23;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.xair.mixers.MixerCore;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.settings3.ItemList;
import blob.settings3.Setting;
import java.util.List;

public final class UsbSettings
        extends AudioSettings
{
    public final Model<Integer> usbMode;

    public UsbSettings(EventRouter r, MixerCore core)
    {
        super(r, core);
        usbMode = core.adapterFactory.forIntFormatter("/-prefs/usbifcmode", 0, new ChoiceScale("Mode",
                new TextChoice[]{new TextChoice("18x18", 0, 0),
                        new TextChoice("2x2", 1, 1),
                }));
        r.dispatch(usbMode, 1);
    }

    @Override
    public final void itemParsed(final int i, final String value)
    {
        switch (i)
        {
            case 3:
            {// setting enum
                // Only the first character is examined: "2x2" gives 1 and any other text, such as
                // "18x18", gives 0; an empty value makes charAt throw
                // StringIndexOutOfBoundsException.
                final char ch = value.charAt(0);
                if (ch == '2')
                {
                    usbMode.setValue(1, null);
                }
                else
                {
                    usbMode.setValue(0, null);
                }
                break;
            }
            default:
                super.itemParsed(i, value);
        }
    }

    @Override
    public final List<ItemList<Setting<?>>> getParameters()
    {
        final List<ItemList<Setting<?>>> src = super.getParameters();
        for (final ItemList<Setting<?>> sg : src)
        {
            // insert USB mode setting into the group holding the clock rate setting
            for (final Setting<?> params : sg.items)
            {
                // Matches by reference against the inherited clockRate scale; the break stops the
                // scan after one insert, so each group holding it gets the USB entry once.
                if (params.converter == clockRate)
                {
                    sg.add(new Setting<>("USB Interface", usbMode));
                    break;
                }
            }
        }
        return src;
    }
}

/*
 * Preset manager registered under the name presets. Once bound to a device, it watches an integer
 * preference and removes the preset whose id is held in the value's upper 16 bits.
 */
package blob.pages5;

import blob.mixer37.MixerBase;
import blob.locator.Singleton;
import blob.mixer21.BaseCodes;
import blob.mixer21.ChannelStrings;
import blob.prefs.IntPref;
import blob.show.PresetFlags;
import blob.show.PresetManager;

@Singleton(value="presets")
public final class PresetsPage
extends PresetManager
{
    public PresetsPage(MixerBase<?> host, BaseCodes codes, PresetFlags flags)
    {
        super(host, codes, flags);
    }
    @Override public void bindTo(MixerBase<?> device, ChannelStrings strings)
    {
        var prefs = new IntPref(device.getController(), strings.getNames(), 0, 3);
        device.getController().addHandler(prefs);
        // Takes (n >> 16) & 0xffff, so a new value of 0x00050002 removes id 5; the old value o is
        // not used.
        prefs.addListener((n, o) ->
            removeById((n.intValue()>>16)&0xffff));
    }
}

/*
 * Handles the "name" section, tagged "cfg". postProcess stores the preset built by PresetApplier
 * for the track, plus a "fixed" flag from the track's config, under the first preset key. The
 * observer drops non-leaf nodes and leaves in effective categories 13 and 19.
 */
package blob.channel14;

import blob.mixer34.Node2;
import blob.sync5.PresetBase;
import blob.track.Track;
import blob.traversal.FilteredItemVisitor;
import blob.devson.JsonObject;

public final class NameSection
    extends ChannelPresetHandler
{
    NameSection(PresetBase dest)
    {
        super(dest, "name", "cfg");
    }

    @Override
    public void postProcess(Track t)
    {
        PresetApplier tmp = new PresetApplier();
        JsonObject cfg = tmp.buildPreset(t, tag);
        if(cfg == null) {
            return;
        }
        // Nothing is stored when buildPreset returns null, so "fixed" is only added to a preset
        // that exists.
        cfg.putBoolean("fixed", t.config.isFixed());
        settings.putObject(presetKeys[0], cfg);
    }

    @Override
    public FilteredItemVisitor<Node2> createObserver(String path)
    {
        FilteredItemVisitor<Node2> obs = super.createObserver(path);
        obs.addFilter((p, o) ->
        {
            if(!o.isLeaf()) {
                return false;
            }
            switch(o.getEffectiveCategory()) {
            case 13:
            case 19:
                return false;
            }
            return true;
        });
        return obs;
    }
}

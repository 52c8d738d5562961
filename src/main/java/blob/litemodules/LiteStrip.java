/*
 * View created by the lite gate entry; it keeps a reference to the ProcessorEntry that produced
 * it, alongside the screen manager passed to BaseView.
 */
package blob.litemodules;

import blob.processors.ProcessorEntry;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;

final class LiteStrip extends BaseView<BaseEffect> {

    /**
     * The entry that built this view, set once in the constructor.
     */
    final ProcessorEntry<BaseView<BaseEffect>> entry;

    LiteStrip(ProcessorEntry<BaseView<BaseEffect>> entry2, ScreenManager screenManager) {

        super(screenManager);
        entry = entry2;
    }

    @Override
    public final void bindItem(BaseEffect node, Track track, MixerBase mixer) {

        BaseEffect pluginUi = node;
    }
}

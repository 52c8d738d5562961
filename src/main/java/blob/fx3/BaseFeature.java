/*
 * Base for strip rows that show a clickable processor panel. Subclasses supply the panel through
 * createChannel and a count through channelCount. createView wraps the panel in a ClickableWidget
 * whose click dispatches a search that carries that count. Each redraw of the row rebinds the
 * panel to the current track and mixer and refreshes the click id from the track's route index.
 * The height is fixed at 1.3 times the base size, and subclasses cannot override it.
 */
package blob.fx3;

import blob.controls3.ChannelBase;
import blob.clickable.ClickableWidget;
import blob.buttons.ActionDispatcher;
import blob.strip3.StripItem;
import blob.mixer37.MixerBase;
import blob.registry.ModuleRegistry;
import blob.processors.ProcessorPanel;
import blob.widget3.AssetRefs;
import blob.screen2.ScreenManager;
import blob.config5.SettingsAccess;
import blob.strip.StripView;
import blob.strip.StripWidget;
import blob.track.Track;
import blob.ui.Metrics;

public abstract class BaseFeature extends StripWidget<ClickableWidget<ProcessorPanel<?>>> {

    BaseFeature(StripItem el) { super(el); }

    @Override
    public final float getPreferredHeight() {
        return Metrics.baseSize * 1.3f;
    }

    @Override
    public final StripView<ClickableWidget<ProcessorPanel<?>>> createView(
            ScreenManager ctx, SettingsAccess settings,
            MixerBase<?> mixer, ActionDispatcher dispatcher) {
        AssetRefs assets = new AssetRefs(ctx);
        ModuleRegistry terminal = assets.atlas.session;
        ProcessorPanel procModule = createChannel(ctx);
        // The widget starts with click id 0, and BaseRow replaces it with the track's route index
        // on every draw.
        ClickableWidget r =
                new ClickableWidget<>(ctx, procModule, 0);
        r.clickListener = (i) -> {
            // The search receives the click value, the subclass's channel count and a fixed -1.
            dispatcher.dispatchSearch(i, channelCount(), -1);
        };
        return new BaseRow(r, this);
    }
    
    protected abstract int channelCount();
    protected abstract ProcessorPanel<?> createChannel(ScreenManager ctx);
    
    // ================================================================
    // Child view
    // ================================================================
    static final class BaseRow
            extends StripView<ClickableWidget<ProcessorPanel<?>>> {
        
        public BaseRow(ClickableWidget m, BaseFeature f) {
            super(m, f);
        }
    
        @Override
        public final void drawContent(Track t, ChannelBase ch,
                                      int ss, MixerBase<?> mx) {
            // Rebinding on each draw lets one row instance follow whichever track the strip
            // currently shows.
            model.widget.bind(t, mx);
            model.clickId = t.route.index;
        }
    }
}

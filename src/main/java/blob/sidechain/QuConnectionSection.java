/*
 * Access-mode panel that adds a two-option connection choice, cached over an integer preference
 * "quConType" seeded from the entry's connection. It follows the inherited fullMixSelected flag: a
 * full mix shows the choice, while anything else forces option 1 and hides it. The cached choice
 * reaches the preference only in onSettingsChanged.
 */
package blob.sidechain;

import blob.base2.CachedValueBinding;
import blob.selectors.ChoiceBase;
import blob.config5.MixerEntry;
import blob.mixer15.Mixer;
import blob.choice.Holder;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.geom.Vector2;
import blob.model3.DataListener;
import blob.pref.IntPref;
import blob.screen2.ScreenManager;
import blob.pages4.AccessModePanel;
import blob.ui.Metrics;
import blob.widget2.Label;

public final class QuConnectionSection extends AccessModePanel implements DataListener {
    private final ChoiceBase quHost = new ChoiceBase(this.screenMgr);
    private final Label quSlotSelector = new Label(this.screenMgr, "Qu-Drive access", 1);
    private CachedValueBinding<Integer> conTypeValue;


    public QuConnectionSection(ScreenManager screen) {
        super(screen);
        addChild(this.quHost);
        addChild(this.quSlotSelector);
    }

    @Override
    public final void setEntry(MixerEntry entry, Mixer show) {
        super.setEntry(entry, show);
        // Each setEntry builds a new cached binding over a fresh preference object.
        this.conTypeValue = new CachedValueBinding<>(new IntPref("quConType", entry.connection));
        this.fullMixSelected.addListener(this);
        // Tagged with this, so a full mix already selected keeps the stored choice instead of
        // resetting it to 0.
        updateConnection(this.fullMixSelected.getValue(), this);

        this.quHost.bindItems(this.conTypeValue, new Holder[]{
                Holder.of("On (use Qu-Pad slot)", 0),
                Holder.of("Off (use Qu-You slot)", 1),
        });
    }

    @Override
    public final void dispose() {
        super.dispose();
        this.fullMixSelected.removeListener(this);
    }

    @Override
    public final void onSettingsChanged() {
        super.onSettingsChanged();
        // Writes the cached connection type to its preference only when settings are applied.
        this.conTypeValue.pushToSource(this);
    }

    @Override
    public final void layoutMixes(LinearLayout ll, Vector2 negScale) {
        this.quHost.setPreferredSize(negScale.x, negScale.y);

        // The label sits directly above the choice with zero spacing, and the choice takes the
        // size passed in.
        LinearLayout build = new ColumnLayout(0, 0.0f * Metrics.unit);
        build.crossSizeMode = 1;
        build.addChild(this.quSlotSelector);
        build.addChild(this.quHost);
        build.build();
        ll.addChild(build);
    }

    /**
     * Unboxes isFull. For example, full mix switched on elsewhere sets 0 ("On") and shows the
     * choice; switching it off sets 1 ("Off") and hides it.
     */
    private void updateConnection(Boolean isFull, Object tag) {
        if (isFull.booleanValue()) {
            if (tag != this) {
                this.conTypeValue.setValue(0, this);
            }

            this.quHost.setVisible(true);
            return;
        }

        this.conTypeValue.setValue(1, this);
        this.quHost.setVisible(false);
    }

    @Override
    public final void dataChanged(Object value, Object tag) {
        updateConnection((Boolean) value, tag);
    }
}

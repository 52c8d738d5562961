/*
 * Asks for confirmation before loading a scene preset and offers two edits first, both on the same
 * state and snapshot objects passed in. "Remap channels" opens ChannelRemapPage on that state and
 * snapshot. "Change Scope" opens ScopeEditor, whose Apply calls channelMap.applyState(scope).
 * "Yes" runs onApply, so whatever was edited in either popup is what the load then sees.
 */
package blob.scene;

import blob.buttons.ActionButton;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.mixer37.MixerBase;
import blob.popup.MessageDialog;
import blob.sync5.Preset;
import blob.scene4.SceneSnapshot;
import blob.scene4.SceneState;
import blob.screen2.ScreenManager;
import blob.element.LayoutItem;

public final class LoadSceneDialog extends MessageDialog {
    private final ActionButton remapButton;
    private final ActionButton changeScopeButton;

    public LoadSceneDialog(final ScreenManager c, final Preset item, final SceneState scope, final SceneSnapshot channelMap, final MixerBase<?> mixer, final ClickListener onApply) {
        super(c);
        this.remapButton = new ActionButton(this.screenMgr, "Remap channels", 0);
        this.changeScopeButton = new ActionButton(this.screenMgr, "Change Scope", 0);
        this.setTitle("Load scene " + item.getName() + "?");
        // A new page is built on every click, but it always edits the same scope and channelMap,
        // so changes survive closing it.
        this.remapButton.clickListener = t -> new ChannelRemapPage(c, mixer, scope, channelMap).show();
        this.changeScopeButton.clickListener = t -> new ScopeEditor(c, scope, "Apply", n2 -> channelMap.applyState(scope)).show();
        this.addChild(this.remapButton);
        this.addChild(this.changeScopeButton);
        // "No" gets no listener; only the default "Yes" button runs onApply.
        this.setPositiveButton("No", null);
        this.setDefaultButton("Yes", onApply);
    }

    @Override
    public final LayoutItem getTitleView() {
        // Button heights are set here because the title row is built on demand in this method.
        this.changeScopeButton.setPreferredHeight(Metrics.rowHeight * 2.0f);
        this.remapButton.setPreferredHeight(Metrics.rowHeight * 2.0f);
        final LinearLayout builder = new HorizontalLayout(4, Metrics.gap);
        builder.addChild(this.changeScopeButton);
        builder.addChild(this.remapButton);
        return builder.build();
    }
}

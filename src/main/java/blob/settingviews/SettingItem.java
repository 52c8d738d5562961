/*
 * Row wrapper that puts a title label above an editor, with a background and an optional ? help
 * button. The help button is shown only when a help URL is set, and it opens help titled after the
 * label. Subclasses call checkProAccess before they persist a change. Rows sort by label text,
 * ignoring case.
 */
package blob.settingviews;

import blob.scene5.Actor;
import blob.anim.Button;
import blob.buttons.ActionButton;
import blob.controller.ScreenController;
import blob.popup.HelpFactory;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.log3.Log;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.util.ParameterMarker;
import blob.widget2.Label;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

/**
 * Wrapper for setting with description bar.
 */
public class SettingItem<T extends Actor> extends ActorPanel implements ClickListener, Comparable {
    private final Button background;
    private final Label label;
    private final ScreenController proState;
    /**
     * Field initializers run after the super constructor, so this button is created after
     * ActorPanel's constructor has finished.
     */
    private final ActionButton helpButton = new ActionButton(screenMgr, "?",0);
    protected T content;
    private String helpUrl;
    /**
     * When true, checkProAccess refuses changes unless proState reports pro.
     */
    public boolean proOnly;

    public SettingItem(ScreenManager context) {
        super(context);
        this.label = new Label(context, "");
        this.background = new Button(context);
        this.proState = new AssetRefs(context).atlas;

        helpButton.clickListener = this;

        addChild(background);
        addChild(label);
        addChild(helpButton);
    }

    public final void setContent(T content) {
        this.content = content;
        addChild(this.content);
    }

    public SettingItem<T> setLabel(String text) {
        this.label.setText(text);
        return this;
    }

    public final SettingItem<T> setHelpUrl(@ParameterMarker String helpUrl) {
        this.helpUrl = helpUrl;
        // null hides the help button, and createScene then leaves it out of the layout.
        helpButton.setVisible(this.helpUrl != null);
        return this;
    }

    @Override
    public void onClick(int ptr) {
        // Ignores clicks that arrive while no URL is set.
        if (helpUrl == null) {
            return;
        }

        HelpFactory.createHelp(screenMgr, helpUrl).setTitle("Help: " + this.label.getText()).show();
    }

    protected final boolean checkProAccess() {
        if (proOnly && !proState.isPro()) {
            Log.log(screenMgr, "Only available in pro version", 0);
            return false;
        }
        return true;
    }

    @Override
    public final LayoutItem createScene() {
        final LinearLayout content = new ColumnLayout(0, Metrics.spacing);
        // The help button is half a button wide and 0.6 rows tall; the label is 0.8 rows tall.
        helpButton.setPreferredSize(Metrics.buttonWidth / 2.0f, Metrics.rowHeight * 0.6f);
        label.setPreferredHeight(Metrics.rowHeight * 0.8f);
        content.addChild(this.content);
        if (helpButton.isVisible()) {
            content.addChild(helpButton);
        }

        return new HeaderFooterLayout(label, background, content.build()).build();
    }

    private int compareByLabel(SettingItem other) {
        return this.label.getText().compareToIgnoreCase(other.label.getText());
    }

    @Override
    public int compareTo(Object another) {
        // another must be a SettingItem, or the cast throws ClassCastException.
        return compareByLabel((SettingItem) another);
    }
}

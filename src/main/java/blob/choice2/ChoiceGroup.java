/*
 * Shows one clickable label per entry of a track list inside a vertical scroll pane, and stores
 * the index of the clicked entry in the given model. Each label is bound to the model together
 * with its own index. Each button carries that same index as its click id, and the index comes
 * back through onClick.
 */
package blob.choice2;

import blob.base2.IntMatchBinding;
import blob.clickable.ClickableWidget;
import blob.widgets.TextLabel;
import blob.abs.FlowLayout;
import blob.model3.Model;
import blob.popup.AbstractPopup;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.routing17.Item;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.ui.ClickListener;

/**
 * Popup that lists channels and writes the picked index into a model.
 */
public final class ChoiceGroup extends AbstractPopup implements ClickListener {
    private final Model<Integer>        selection;
    private ClickableWidget[]                                 items;
    private final ScrollPane presenter = new ScrollPaneY(screenMgr);

    public ChoiceGroup(final ScreenManager screenManager, final String name, final TrackList<? extends Item> channels,
                       final Model<Integer> model) {
        super(screenManager);

        setTitle(name);
        // One button per track, kept in track order; layoutContent walks this array again on every
        // layout pass.
        items = new ClickableWidget[channels.size()];
        selection = model;
        for (int i = 0; i < items.length; i++) {
            final Track ch = channels.get(i);

            TextLabel label = new TextLabel(screenManager, (String) null, ch.name);
            label.bindValue(new IntMatchBinding(model, i));
            // The index i given here is the value later passed to onClick.
            final ClickableWidget<TextLabel> btn = new ClickableWidget<>(screenManager, label, i);
            btn.clickListener = this;

            presenter.addChild(btn);
            items[i] = btn;
        }
        addChild(presenter);
    }

    @Override
    public final void layoutContent(final float left, final float top, final float right, final float bottom) {
        // A fresh flow layout is built from the stored buttons on each call, and then the scroll
        // pane gets the same bounds.
        FlowLayout vert = new FlowLayout();
        for (ClickableWidget it : items) {
            vert.addChild(it);
        }
        vert.build().setBounds(left, top, right, bottom);

        presenter.setBounds(left, top, right, bottom);
    }

    @Override
    public final void onClick(int idx) {
        // The popup itself is passed as the source of the change.
        selection.setValue(Integer.valueOf(idx), this);
        requestFocus();
    }
}

/*
 * Base for pickers that show one chosen MixerControl on a ValueButton. selectItem turns a global
 * item index into a local one through indexMapper and applies the holder at that position.
 * applyItem shows the control's name and binds its range, or shows "None" when the holder is
 * empty. A click goes to clickListener if one is set; otherwise it opens the subclass's dialog at
 * the current selection.
 */
package blob.channels2;

import blob.buttons.ValueButton;
import blob.selectors.ChoiceBase;
import blob.controls3.MixerControl;
import blob.choice.Holder;
import blob.screen2.ScreenManager;

class SelectorBase extends ChoiceBase<ValueButton> {

    protected Holder<MixerControl>[] sourceItems;

    public SelectorBase(ScreenManager screenMgr, String label) {
        super(screenMgr, label, new ValueButton(screenMgr, ""));
    }

    @Override
    public void refreshItems() {
        // Nothing is refreshed until a selection source is bound.
        if(selectionSource == null) {
            return;
        }
        super.refreshItems();
        if(sourceItems != null) {
            // Re-applies the bound value once items exist, so the button matches the model after
            // the list changes.
            setValue(selectionSource.getValue(), null);
        }
    }

    @Override
    public Holder<String> selectItem(int itemIndex) {
        int index = indexMapper.toLocalIndex(itemIndex);
        // Indices that map outside the items are ignored and keep the previous selection; the
        // method returns null either way.
        if(index >= 0 && index < sourceItems.length) {
            selectedIndex = index;
            applyItem(sourceItems[index]);
        }
        return null;
    }

    protected final void applyItem(Holder<MixerControl> holder) {
        MixerControl source = holder.get();
        // The previous value binding is dropped before the button is rebound or set to "None".
        wrapped.dispose();
        if(source == null) {
            wrapped.setText("None");
            wrapped.setSubtitle((String) null);
            wrapped.setValueShown(false);
            return;
        }
        wrapped.setText(source.getName().getText());
        wrapped.bindValue(source.getRange());
    }

    @Override
    public void onClick(int code) {
        if(clickListener != null) {
            clickListener.onClick(code);
        } else {
            showDialog(selectedIndex);
        }
    }
}

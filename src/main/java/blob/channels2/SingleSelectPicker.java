/*
 * Picker over a fixed array of MixerControl holders, bound to an integer selection model. setup
 * stores the items, hands them to indexMapper and binds the model; a null model hides the picker.
 * showDialog builds an OptionStackPopup with one ValueButton per holder, drawn the same way as the
 * main button. A pick goes through ItemClickListener to onItemPicked.
 */
package blob.channels2;

import blob.buttons.ValueButton;
import blob.controls3.MixerControl;
import blob.choice.Holder;
import blob.list.OptionList;
import blob.menu.OptionStackPopup;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;

public class SingleSelectPicker extends SelectorBase {

    public SingleSelectPicker(ScreenManager screenMgr, String title) {
        super(screenMgr, title);
    }

    public final void setup(Model<Integer> selectionBundle, Holder<MixerControl>[] items) {
        if(selectionBundle == null) {
            setVisible(false);
            return;
        }
        // Items are stored before binding, so the bound value can be resolved against them.
        sourceItems = items;
        indexMapper.setChannels(items);
        bindSource(selectionBundle);
    }

    @Override
    public void showDialog(int initialIndex) {
        OptionStackPopup popup = new OptionStackPopup(screenMgr, title, new ItemClickListener());
        for(Holder<MixerControl> sourceItem : sourceItems) {
            MixerControl source = sourceItem.get();
            ValueButton label = new ValueButton(screenMgr, "");
            // Empty holders are listed as "None", matching what applyItem shows on the main
            // button.
            if(source == null) {
                label.setText("None");
                label.setSubtitle((String) null);
                label.setValueShown(false);
            } else {
                label.bindValue(source.getRange());
                label.setText(source.getName().getText());
            }
            ((OptionList) popup.optionList).add(label);
        }
        // Marks the current selection in the popup before it is shown.
        popup.selectIndex(initialIndex);
        popup.show();
    }

    public final class ItemClickListener implements ClickListener {

        ItemClickListener() {
        }

        @Override
        public final void onClick(int index) {
            onItemPicked(index);
        }
    }
}

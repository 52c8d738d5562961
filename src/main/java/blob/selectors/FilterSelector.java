/*
 * Filter chooser built on ChoiceBase. It labels its TextLabel with a short tag derived from the
 * selected TextChoice's choiceValue, and opens a list dialog whose rows show the same tags next to
 * the item labels. Picks are returned through onItemPicked.
 */
package blob.selectors;

import blob.atlas.PathPrefix;
import blob.choice.Holder;
import blob.choice.TextChoice;
import blob.widgets.TextLabel;
import blob.tree.SelectableList;
import blob.model3.Model;
import blob.popup.ContentPanel;
import blob.screen2.ScreenManager;

public final class FilterSelector extends ChoiceBase<TextLabel>
{
    public FilterSelector(ScreenManager c1) {
        super(c1, "Filter", new TextLabel(c1, PathPrefix.PREFIX, ""));
    }

    /**
     * Keeps the base selection, then replaces the text with the tag for the choice's value. The
     * items must be TextChoice instances for the cast to hold.
     */
    @Override
    protected Holder<String> selectItem(int i) {
        TextChoice c1 = (TextChoice) super.selectItem(i);

        if (c1 == null)
            return null;

        wrapped.setText(toEqPreset(c1.choiceValue));

        return c1;
    }

    /**
     * The dialog starts on the current selectedIndex.
     */
    @Override
    protected void showDialog(int initialIndex) {
        FilterChoiceDialog dialog = new FilterChoiceDialog(screenMgr, title, items);
        dialog.setClickListener(this::onItemPicked);
        dialog.selectIndex(selectedIndex);
        dialog.show();
    }

    /**
     * Maps a choice value to one of four tags, for example 0 to "peq_b", 4 to "peq_ls" and 52 to
     * "peq_hs".
     */
    static String toEqPreset(int index)
    {
        switch (index)
        {
            case 2:
            case 11:
            case 12:
            case 13:
            case 14:
            case 17:
            case 29:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
                return "peq_hc";
            case 0:
                return "peq_b";
            case 3:
            case 7:
            case 8:
            case 9:
            case 10:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 30:
            case 31:
            case 32:
                return "peq_lc";
            case 1:
            case 6:
            case 15:
                return "peq_b";
            case 4:
            case 50:
            case 51:
                return "peq_ls";
            case 5:
            case 52:
            case 53:
                return "peq_hs";
        }

        // Any value not listed gives null.
        return null;
    }

    /**
     * Builds one TextLabel row per item, in item order, so a clicked row's position matches its
     * local item position.
     */
    static final class FilterChoiceDialog extends ContentPanel<SelectableList<TextChoice, TextLabel>>
    {
        public FilterChoiceDialog(ScreenManager c1, String title, Holder<String>[] items) {
            super(c1, new SelectableList<>(c1));

            setTitle(title);

            for (Holder<String> item : items)
            {
                // Every item must be a TextChoice, or this cast fails.
                String s1 = toEqPreset(((TextChoice) item).choiceValue);

                TextLabel a1 = new TextLabel(c1, s1, item.get());

                content.addItem(a1);
            }

            addChild(content);
        }
    }
}

/*
 * Abstract selector that shows a model list panel, with display names from createItems matched by
 * position to the current items.
 */
package blob.selectors;

import blob.editor.ModelListPanel;
import blob.processors.ProcessorEntry;
import blob.screen2.ScreenManager;

abstract public class ModelSelector extends SignalBase
{
    public ModelSelector(ScreenManager c1) {
        super(c1, "Model");

        getLabel().wrapMode = 2;
    }

    /**
     * The entries line up with items by position. Entries may be null, and the array may be
     * shorter or longer than items.
     */
    protected abstract ProcessorEntry<?>[] createItems();

    @Override
    protected final void showDialog(int initialIndex)
    {
        ProcessorEntry<?>[] modelItems = createItems();

        // Sized to items, so any extra entries from createItems are dropped.
        String[] displayNames = new String[this.items.length];

        // Stops at the shorter array. For example, 4 items and 3 entries leave the fourth name
        // null, and a null entry also leaves a null.
        for (int i = 0; i < modelItems.length && i < displayNames.length; i++)
        {
            ProcessorEntry<?> j = modelItems[i];

            if (j != null)
            {
                displayNames[i] = j.getLabel();
            }
        }

        ModelListPanel panel = new ModelListPanel(screenMgr, items, displayNames, this::onItemPicked);
        panel.show();
    }
}

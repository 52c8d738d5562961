/*
 * Keeps the scene slot list in step with the console. The list is built from a parameter's
 * enumerated options or from pages of names. setTag rewrites titles as "name (id)", reusing
 * existing slots and trimming extra ones. getPage and loadPage turn the titles into a string array
 * and back, with loadPage writing at an offset.
 */
package blob.scenes2;

import blob.adapter2.DataAdapter;
import blob.devson.DevsonArray;
import blob.model3.ListLoader;
import blob.protocol.ParamDescriptor;
import blob.scene2.BasicSlot;
import blob.scene2.Slot;
import blob.tree2.TaggedValue;
import blob.common.Pair;

public final class SceneList extends ListLoader<BasicSlot>
{
    /**
     * A missing or non-string entry becomes an empty name. The slot index is given separately from
     * the source position.
     */
    private static BasicSlot createEntry(final DevsonArray page, final int sourceIndex, final int slotIndex)
    {
        final String name;

        name = page.getString(sourceIndex, "");
        return new BasicSlot(slotIndex, DataAdapter.ofString(name));
    }

    @Override
    public final void setTag(final TaggedValue param)
    {
        final ParamDescriptor descriptor;
        Pair<String, String> enumerated;
        String id;
        String name;
        String title;
        BasicSlot option;
        int i;

        descriptor = (ParamDescriptor) param.value;
        for (i = 0; i < descriptor.enums.size(); i++) {
            id = (enumerated = descriptor.enums.get(i)).first;
            name = enumerated.second;
            // For example, an option with id "3" and name "Intro" gets the title "Intro (3)".
            title = name+" ("+id+")";
            if (i >= list.size()) {
                option = new BasicSlot(i, DataAdapter.ofString(title));
                list.add(option);
            }
            else {
                // Existing slots keep their identity and only get a new title, so listeners on the
                // slot survive the update.
                list.get(i).getTitleProperty().setValue(title, null);
            }
        }
        // drop entries that no longer have a matching option
        if ((i = (list.size()-descriptor.enums.size())) > 0) {
            for (int removed = 0; removed < i; removed++) {
                list.remove(list.size()-1);
            }
        }
    }

    @Override
    public final DevsonArray getPage()
    {
        final DevsonArray page;

        page = new DevsonArray();
        // Only titles are written, in list order, so slot indexes are not stored in the page.
        for (final Slot entry: list) {
            page.add(entry.getTitleProperty().getValue());
        }
        return page;
    }

    @Override
    public final BasicSlot createItem(final DevsonArray page, final int sourceIndex, final int slotIndex)
    {
        return createEntry(page, sourceIndex, slotIndex);
    }

    @Override
    public final void loadPage(final DevsonArray page, final int offset)
    {
        BasicSlot entry;
        int targetIndex;
        String name;

        for (int i = 0; i < page.size(); i++) {
            name = page.getString(i, "");
            // Each page entry i goes to slot i+offset. That slot is replaced with a new object, or
            // the entry is appended when the list is shorter.
            entry = new BasicSlot(targetIndex = (i+offset),
                    DataAdapter.ofString(name));
            if (targetIndex >= list.size()) {
                list.add(entry);
            }
            else {
                list.set(targetIndex, entry);
            }
        }
    }
}

/*
 * Keeps a list of plain text items in step with paged string arrays. getPage writes each item's
 * text out, and loadPage writes a page into the list at an offset. setTag replaces the list with
 * the enum labels of a parameter descriptor and trims any extra rows.
 */
package blob.devices2;

import blob.devson.DevsonArray;
import blob.model3.ListLoader;
import blob.protocol.ParamDescriptor;
import blob.player2.DisplayText;
import blob.tree2.TaggedValue;

public final class SongListLoader extends ListLoader<DisplayText>
{
    @Override
    public final DevsonArray getPage()
    {
        DevsonArray arr = new DevsonArray();
        
        for(DisplayText item : list)
            arr.add(item.getText());
        
        return arr;
    }

    @Override
    public final void loadPage(DevsonArray arr, int index)
    {
        for(int i = 0; i < arr.size(); i++)
        {
            String val = arr.getString(i, "");
            int idx = index + i;
            DisplayText.StaticText item = new DisplayText.StaticText(val);
            
            // Positions past the end are appended and others replaced. Loading 4 strings at index
            // 2 into a 3-item list sets item 2 and appends three more, giving 6 items.
            if(idx >= list.size())
                list.add(item);
            else list.set(idx, item);
        }
    }
    
    private static DisplayText.StaticText makeItem(DevsonArray arr, int index)
    {
        String txt = arr.getString(index, "");
        return new DisplayText.StaticText(txt);
    }
    
    @Override
    public final void setTag(TaggedValue opts)
    {
        ParamDescriptor set;
        if((set = (ParamDescriptor)opts.value) == null) return;
        
        for(int i = 0; i < set.enums.size(); i++)
        {
            String txt = set.enums.get(i).second;
            if(i >= list.size())
                list.add(new DisplayText.StaticText(txt));
            else list.set(i, new DisplayText.StaticText(txt));
        }
        
        int count;
        // Removes surplus rows from the end; for example, 5 items and 3 enums removes 2.
        if((count = list.size() - set.enums.size()) > 0)
            for(int i = 0; i < count; i++)
                list.remove(list.size() - 1);
    }

    @Override
    public final DisplayText createItem(DevsonArray arr, int index, int total)
    {
        return makeItem(arr, index);
    }
}

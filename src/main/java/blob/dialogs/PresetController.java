/*
 * Handles grid row events for a library of channel presets, while subclasses supply the titles,
 * the names and the load, save and delete actions. `rowAdded` opens the preset menu for the entry,
 * and `rowRemoved` starts a load. For a named preset, a load asks for confirmation first, and the
 * menu offers Save or Delete. For a preset with no name, a load opens the save dialog instead, and
 * the menu shows nothing. Saving goes through a name-entry popup whose callback rejects blank
 * names before calling `savePreset`.
 */
package blob.dialogs;

import blob.popup.MessageDialog;
import blob.popup.OptionPopup;
import blob.popup.PopupBuilder;
import blob.channel9.Channel;
import blob.channel9.ChannelLibrary;
import blob.grid.RowListener;
import blob.model.RowEntry;
import blob.screen2.ScreenManager;
import blob.util.StringUtils;
import blob.log3.Log;
import blob.validation.NullOption;

public abstract class PresetController implements RowListener
{
    /**
     * Preset library available to subclasses.
     */
    protected final ChannelLibrary store;
    
    private final ScreenManager context;
    private final boolean connected;
    
    public PresetController(ChannelLibrary channelLibrary,
                            ScreenManager context,
                            boolean connected)
    {
        this.store = channelLibrary;
        this.context = context;
        this.connected = connected;
    }
    
    private void handleLoad(RowEntry<Channel> entry)
    {
        Channel preset = entry.value;
        
        if(preset.hasName())
        {
            MessageDialog prompt = new MessageDialog(this.context,
                                                     this.getTitle());
            prompt.setTitle("Load preset " + preset.name.getValue() + "?");
            prompt.setDefaultButton("Yes",
                                    (i) -> this.loadPreset(preset));
            prompt.setPositiveButton("No", null);
            prompt.show();
        }
        else
        {
            this.showSaveDialog(preset, false);
        }
    }
    
    private void handlePresetMenu(RowEntry<Channel> entry)
    {
        Channel preset = entry.value;
        
        // A preset with no name gets no menu.
        if(preset.hasName())
        {
            OptionPopup options = new OptionPopup(this.context,
                                           "Preset " + preset.name.getValue(),
                                           new String[]
                                               {"Save", "Delete"},
                                           (i) ->
            {
                // Index 0 is "Save", which opens the overwrite form of the save dialog. Index 1 is
                // "Delete", which asks for confirmation first.
                if(i == 0)
                {
                    this.showSaveDialog(preset, true);
                }
                else if(i == 1)
                {
                    String name = preset.name.getValue();
                    
                    MessageDialog prompt = new MessageDialog(this.context);
                    prompt.setTitle("Delete Preset");
                    prompt.setBodyText("Delete preset " + name + "?");
                    // `deletePreset` runs only after "Yes" in the confirmation.
                    prompt.setDefaultButton("Yes",
                                            (i2) -> this.deletePreset(preset));
                    prompt.setPositiveButton("No", null);
                    prompt.show();
                }
            });
            
            options.show();
        }
    }
    
    protected abstract String getTitle();
    protected abstract String getDefaultName();
    protected abstract String getPresetName(Channel preset);
    protected abstract void loadPreset(Channel preset);
    protected abstract void savePreset(Channel preset, String string);
    protected abstract void deletePreset(Channel preset);
    
    private void showSaveDialog(Channel preset, boolean overwrite)
    {
        PopupBuilder dialog = new PopupBuilder(this.context,
                                        this.context.game.launcher);
        dialog.addIconAction(16);
        dialog.addAction(new NullOption());
        
        // In overwrite mode the help text comes from `getPresetName` and the message shows the
        // current name. A new save uses `getDefaultName` instead.
        if(overwrite)
        {
            dialog.help = this.getPresetName(preset);
            dialog.title = "Overwrite preset";
            dialog.message = preset.name.getValue();
        }
        else
        {
            dialog.help = this.getDefaultName();
            dialog.title = "Save preset";
        }
        
        dialog.build((name) ->
        {
            // Returns false for a name that is empty or only whitespace, and logs the reason.
            if(!StringUtils.containsNonWhitespace(name))
            {
                Log.log(this.context, "Name can't be empty", 0);
                return false;
            }
            
            if(this.connected)
            {
                Log.log(this.context, "You must be connected to a mixer", 
                                                                    0);
                return true;
            }
            
            this.savePreset(preset, name);
            return true;
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void rowAdded(int rowIndex, Object value)
    {
        // The row value is cast to an entry holding a Channel. It must be a RowEntry<Channel>, or
        // the cast fails at runtime.
        this.handlePresetMenu((RowEntry<Channel>) value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void cellClicked(int rowIndex, int columnIndex, Object value)
    {
        RowEntry<Channel> entry = (RowEntry<Channel>) value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void rowRemoved(int rowIndex, Object value)
    {
        this.handleLoad((RowEntry<Channel>) value);
    }
}

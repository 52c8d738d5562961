/*
 * Lets the user copy the clipboard's channel settings to other channels. paste checks that the
 * clipboard is visible, names the source channel's strip type in a MixPaster dialog and registers
 * copyToClipboard as the dialog's listener. When the dialog reports the chosen channels, the copy
 * runs on the asset loader's executor behind a disabled progress popup. The popup is dismissed in
 * every case, and request or timeout failures show error dialogs.
 */
package blob.registry;

import blob.annotation2.BoundField;
import blob.widget3.AssetRefs;
import blob.ej.ChannelHost;
import blob.ej.ChannelItem;
import blob.ej.ChannelProgress;
import blob.screen2.ScreenManager;
import blob.popup.MessageDialog;
import blob.popup.TextPopup;
import blob.errors.RequestException;
import blob.mixer37.MixerBase;
import blob.mixtools.MixPaster;
import blob.mixservice.MixService;
import blob.session5.SessionManager;
import blob.log3.Log;

import java.util.List;
import java.util.concurrent.TimeoutException;

public final class PasteController {

	@BoundField
	private final ScreenManager context;

	private final ChannelHost clipboard;

	private final MixerBase< ? > mixerState;
	final ChannelProgress pasteTarget;

	public PasteController( ScreenManager c, ChannelHost clipboard, MixerBase< ? > mixer ){
		this.mixerState = mixer;
		this.clipboard = clipboard;
		context = c;
		MixService refs = new AssetRefs(c).sounds;
		// The progress target follows the selection model taken from this screen's asset
		// references.
		pasteTarget = new ChannelProgress( refs.selection );
	}
	
	public void paste( int dialogCode, int groupLinkId ){
		// The index is set before the visibility check, so it changes even when nothing is pasted.
		pasteTarget.setIndex(dialogCode);
		if( !clipboard.isVisible() ){
			Log.log( context, "Nothing to paste", 0 );
			return;
		}
	
		// The clipboard count is used as the source channel index; it must lie within
		// mixerState.channels or the array lookup throws.
		int strip = clipboard.getCount();
		String keys = mixerState.channels[strip].strip.type.getName();
		String format = mixerState.channels[strip].strip.type.getDescription();
		ChannelItem[] sel = clipboard.getItems();
		String title = new StringBuilder("Copy ").append(keys).append(" to ...").toString();
		String message = new StringBuilder("Copy ").append(format).append(" to channel(s) ... ?").toString();
		
		final MixPaster dialog = new MixPaster( context, message, sel, mixerState, groupLinkId );
		dialog.setTitle(title);
		dialog.setSource(pasteTarget);
		
		// the dialog reports the chosen channels back here
		dialog.listener = this::copyToClipboard;
		
		dialog.show();
	}

	private void copyToClipboard( List< Integer > list, int groupLinkId ){
		// Blocks whenever the clipboard is not connected.
		if( !clipboard.isConnected() ){
			Log.log( context, "You must be connected to a mixer", 0 );
			return;
		}

		TextPopup progress = new TextPopup(context);
		progress.setTitle("Copying");
		progress.setText("Please wait...");
		progress.setEnabled(false);
		progress.show();

		// The copy runs on the executor, not on the caller's thread. Only RequestException and
		// TimeoutException are caught; finally dismisses the popup even when another exception
		// escapes.
		SessionManager.AssetLoader.getExecutor().submit(() -> {
			try{
				clipboard.copyChannels(list, groupLinkId);
			}catch( RequestException e ){
				MessageDialog.createError( context, "Could not copy", e.getMessage() ).show();
			}catch( TimeoutException e ){
				MessageDialog.createError( context, "Timeout", "Timeout while copying" ).show();
			}finally{
				progress.dismiss();
			}
		});
	}
}

/*
 * Opens the channel library. It fetches screen 104 as a LibraryPage, sets its channelId to the
 * selected index, then shows it, so onShow reads the new channel.
 */
package blob.setup;

import blob.screens.SlotPanel;
import blob.registry.ParamHandler;
import blob.library.LibraryPage;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;

public final class LibraryBinder implements ParamHandler {
    @Override
    public final void handleSelection(ScreenManager context, SlotPanel keyValueGrid, int index, MixerBase console) {
        LibraryPage libraryPage;
        libraryPage = (LibraryPage) context.getScreen(104);
        libraryPage.channelId = index;
        context.setScreen(libraryPage);
    }
}

package blob.filedialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Texts shown in the native message boxes (appdialogs.ExitConfirm, dialogprovider.BaseDialogProvider) carry no quote marks. */
class FileDialogTest {

	@Test
	void quotesAreReplacedForTheNativeDialog() {
		assertEquals("Project #Live# isn#t saved", FileDialog.escapeQuotes("Project \"Live\" isn't saved"));
	}
}

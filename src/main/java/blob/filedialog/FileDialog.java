/*
 * Wraps LWJGL's tinyfd native open and save dialogs and reports the chosen path to a listener as a
 * File. Filters become "*.ext" patterns for the native call, and cancelling skips the listener.
 */
package blob.filedialog;

import org.lwjgl.PointerBuffer;

import java.io.File;

import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public final class FileDialog {

  private String title;
  private String[] filters = null;

  public final void setTitleAndFilters(String title, String... strings) {
    this.title = title;
    // The title is passed to the native call as the filter description; the window titles are
    // fixed as "Save file" and "Open file".
    filters = strings;
  }

  public final void saveFile(FileSelectListener listener) {
    String result;
    // The patterns live on the thread's MemoryStack and are freed when the try block pops it,
    // after the native call returns.
    try (MemoryStack stack = MemoryStack.stackPush()) {
      PointerBuffer filterList = null;
      if (filters != null) {
        filterList = stack.mallocPointer(filters.length);
        for (String filter : filters) {
          filterList.put(stack.UTF8("*." + filter));
        }

        filterList.flip();
      }
      result = TinyFileDialogs.tinyfd_saveFileDialog("Save file", null, filterList, title);
    }

    if (result != null) {
      // Adds the first filter's extension when it is missing: with filters lic and zip, a chosen
      // path "name" becomes "name.lic".
      if (filters != null && filters.length > 0) {
        String filter = filters[0];
        if (!result.endsWith("." + filter)) {
          result = result + "." + filter;
        }
      }
      listener.fileSelected(new File(result));
    }
  }

  public static String escapeQuotes(String line) {
    return line.replace("'", "#").replace("\"", "#");
  }

  public final void openFile(FileSelectListener listener) {
    String result;
    try (MemoryStack stack = MemoryStack.stackPush()) {
      PointerBuffer filterList = null;
      if (filters != null) {
        filterList = stack.mallocPointer(filters.length);
        for (String filter : filters) {
          filterList.put(stack.UTF8("*." + filter));
        }
        filterList.flip();
      }
      result = TinyFileDialogs.tinyfd_openFileDialog("Open file", null, filterList,
          title, false);
    }

    if (result != null) {
      listener.fileSelected(new File(result));
    }
  }

  public interface FileSelectListener {
    void fileSelected(File file);
  }
}

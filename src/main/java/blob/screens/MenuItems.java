/*
 * Adds the shared Layers, Mix Presets, App and Disconnect entries to a module menu button, in that
 * order.
 */
package blob.screens;

import blob.menu3.MenuItem;

public final class MenuItems {

  public static void addMenuItems(final MenuItem moduleButton) {
    moduleButton.addItem(27, "Layers", "layers", 0);
    moduleButton.addItem(58, "Mix Presets", "preset", 0);
    moduleButton.addItem(5, "App", "gear", 0);
    moduleButton.addItem(36, "Disconnect", "disconnect", 0);
  }
}

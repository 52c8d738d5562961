/*
 * Exposes arrays of control bindings and menu items for building menus.
 */
package blob.menu4;

public interface MenuProvider {
    ControlBinding[] getBindings();
    MenuItem[] getMenuItems();
}

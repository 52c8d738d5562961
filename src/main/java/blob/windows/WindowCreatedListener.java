/*
 * Callback run after a new child window is created, set up and registered.
 */
package blob.windows;

public interface WindowCreatedListener {
   void windowCreated(ChildWindow window);
}

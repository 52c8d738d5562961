/*
 * These are the services App needs from its context. App registers itself here during its
 * constructor, gets its window manager from getStage, and calls prepare, resume, flush and refresh
 * at its lifecycle points.
 */
package blob.app2;

import blob.screen3.Screen;
import blob.screen3.WindowManager;
import blob.factory6.ComponentFactory;
import blob.mixservice.ServiceHandle;

import org.dranevik.mixingstation.gdx.desktop.BaseDesktopLauncher;

public interface AppContext<SERVICE extends ServiceHandle> extends ComponentFactory {
    void attachWindow(BaseDesktopLauncher application);

    <T extends App<?, SERVICE>> void register(T p);

    WindowManager getStage();

    void prepare();

    void resume();

    void dispose();

    void flush();

    void refresh();

    void addListener(Screen screen);

    String getName();

    String getVersion();
}

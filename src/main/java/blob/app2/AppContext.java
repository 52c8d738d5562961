package blob.app2;

import blob.window.MainWindow;
import blob.stage.Stage;
import blob.factory6.ComponentFactory;
import blob.mixservice.ServiceHandle;

import org.dranevik.mixingstation.gdx.desktop.BaseDesktopLauncher;

/**
 * Its prepare, resume, flush and refresh calls are made by App lifecycle methods.
 */
public interface AppContext<SERVICE extends ServiceHandle> extends ComponentFactory {
    void attachWindow(BaseDesktopLauncher application);

    <T extends App<?, SERVICE>> void register(T p);

    MainWindow getStage();

    void prepare();

    void resume();

    void dispose();

    void flush();

    void refresh();

    void addListener(Stage screen);

    String getName();

    String getVersion();
}

package blob.keyboard;

import java.io.IOException;

/**
 * Opens the on-screen keyboard that Windows ships with (osk).
 */
public final class OnScreenKeyboard {

    public static void showOnScreenKeyboard() {
        try {
            new ProcessBuilder("osk").start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

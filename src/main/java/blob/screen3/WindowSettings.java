/*
 * Window preferences: per-window geometry and state under a name in windows, plus two on/off flags
 * for the channel processing and metering windows. getOptionItems exposes those two flags as
 * settings.
 */
package blob.screen3;

import blob.devson.annotation.FieldInfo;
import blob.bind.BindingArgs;
import blob.devson.JsonObject;
import blob.settings3.KeyedSetting;

import java.util.HashMap;
import java.util.Map;

public final class WindowSettings {
    @FieldInfo(label = "windows")
    public Map<String, WindowState> windows = new HashMap<>();
    /**
     * The two flags carry labels without the "Open" suffix of their field names.
     */
    @FieldInfo(label = "channelProcessingWindow")
    public boolean channelProcessingWindowOpen = false;
    @FieldInfo(label = "meteringWindow")
    public boolean meteringWindowOpen = false;

    public final KeyedSetting[] getOptionItems() {
        // Returns a new array on each call. Each binding reads and writes its field through
        // lambdas, so toggling a setting changes this object at once. The tags name the help
        // entries for each toggle.
        return new KeyedSetting[]{
                new KeyedSetting("channelProcessingWindow", "Channel window",
                        new BindingArgs<Boolean>(() -> channelProcessingWindowOpen, value -> channelProcessingWindowOpen = value)).withTag(
                        "chProcWin.help"),
                new KeyedSetting("meteringWindow", "Metering window", new BindingArgs<Boolean>(() -> meteringWindowOpen, value -> meteringWindowOpen = value)).withTag("meterWin.help")
        };
    }

    /**
     * opened defaults to true, while position, size, flags and activityId start at zero or false
     * and activityState at null.
     */
    public static final class WindowState {
        @FieldInfo(label = "opened")
        public boolean opened = true;
        @FieldInfo(label = "x")
        public int posX;
        @FieldInfo(label = "y")
        public int posY;
        @FieldInfo(label = "width")
        public int width;
        @FieldInfo(label = "height")
        public int height;
        @FieldInfo(label = "maximized")
        public boolean maximized;
        @FieldInfo(label = "fullscreen")
        public boolean fullscreen;
        @FieldInfo(label = "activityId")
        public int activityId;
        @FieldInfo(label = "activityState")
        public JsonObject activityState;
    }
}

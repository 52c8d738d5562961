/*
 * Builds a flat string map that describes the running app for a crash report: the current screen,
 * frame timing, project state, MIDI devices, layout kind, console model, platform and a telemetry
 * summary. Subclasses supply only the OS name and the Java version, through the two abstract
 * hooks. Every entry that depends on the project is skipped when the project is null, so a crash
 * before a project exists still yields the frame, platform and telemetry keys.
 */
package blob.crash;

import blob.telemetry.Analytics;
import blob.telemetry.TelemetrySession;
import blob.annotation2.BoundField;
import blob.controller.ScreenController;
import blob.afs.ProjectScreen;
import blob.app2.App;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.nav3.Screen;
import blob.device.MidiDevice2;
import blob.mixer37.MixerBase;
import blob.page.Page;
import blob.device10.PartBase;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;

public abstract class BaseSnapshotProvider implements StateProvider
{
    @BoundField
    private final ScreenController context;

    public BaseSnapshotProvider(DesktopController c) {
        this.context = c;
    }

    @Override
    public final Map<String, String> snapshot()
    {
        Map<String, String > map = new HashMap<>();
        DesktopScreen app = this.context.screen;
        ScreenController ctrl = app.getController();
        ProjectScreen project = app.getProject();
        String val;
        ScreenManager screenMgr;
        Screen activeScreen;

        // Each link in the chain is checked, so "activity" is absent unless the stage, its window
        // tree and the current screen all exist.
        if (app.screenStage != null && (screenMgr = app.screenStage.getWindowTree()) != null)
        {
            if ((activeScreen = screenMgr.currentScreen) != null)
                map.put("activity", String.valueOf(activeScreen.screenId));
        }

        map.put("frameTime", String.valueOf(App.frameTime));
        map.put("desiredFrameTime", String.valueOf(App.frameBudget));
        map.put("frameCount", String.valueOf(App.frameCount));

        if (project != null)
        {
            map.put("appState", project.eventQueue.state.toString());
            map.put("appStatePrevious", project.eventQueue.previousState.toString());

            val = String.valueOf(project.platform.userAppSettings.usbMidi);
            map.put("usbMidi", val);

            if (project.midiDriver != null)
            {
                List<MidiDevice2> devices = project.midiDriver.devices;
                // Keys are numbered by list position, so two devices give "midi-0" and "midi-1".
                for (int xl = 0; xl < devices.size(); xl++)
                {
                    String key = "midi"+"-".concat(String.valueOf(xl));
                    map.put(key, devices.get(xl).name);
                }
            }

            if (project.sidebar != null)
            {
                // Every page writes the same key, so the last page in the list decides the value:
                // "custom" when its settings lack a tid and its behavior is 1, otherwise "ootb".
                for (Page x : project.sidebar.layouts)
                {
                    if (!x.settings.hasTid() && x.settings.behavior == 1)
                        map.put("mixerLayout", "custom");
                    else
                        map.put("mixerLayout", "ootb");
                }
            }

            MixerBase mix;
            String deviceModel;

            if ((mix =  project.console) != null)
            {
                PartBase devicePart = mix.getContext();
                deviceModel = devicePart.getName();
                // Without a part name, the model falls back to the mixer name, a dash and the part
                // index, for example "name-2" for index 2.
                if (deviceModel == null) deviceModel = devicePart.mixer.getName()+"-"+devicePart.index;

                map.put("consoleModel", deviceModel);
                map.put("sendsOnlyMode", String.valueOf(mix.config.valid));
            }
        }

        map.put("os", osName());
        map.put("java", javaVersion());

        map.put("isPro", String.valueOf(ctrl.isPro()));

        // The summary is read before clear(), so the snapshot keeps the session's contents even
        // though the session is emptied afterwards.
        TelemetrySession session = Analytics.create();
        String summary = session.summarize();
        map.put("telemetry", summary);
        session.clear();

        return map;
    }

    protected abstract String javaVersion();

    protected abstract String osName();
}

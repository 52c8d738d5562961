package blob.agents;

import blob.status2.StateSnapshot;
import blob.console2.ConsoleList;
import blob.devson.annotation.FieldInfo;

public class Agent {
    @FieldInfo(label="id")
    public String id;
    @FieldInfo(label="name")
    public String name;
    @FieldInfo(label="remote_audio")
    public Audio audio;
    @FieldInfo(label="firmware_status") // Used to detect encoders.
    public String firmware_status;

    /**
     * Only encoder responses carry a firmware status, so any non-null value marks an encoder.
     */
    public boolean isEncoder() {
        return firmware_status!=null;
    }

    /**
     * Determine whether this agent wired into the console.
     * @param connection Connection.
     * @return true or false.
     */
    public boolean isConnectedTo(MixerConnection connection) {
        if(audio==null) {
            return false;
        }
        // Both the console id and IP must match; missing audio or mixer data means not connected.
        ConsoleList.ConnectedConsole console=audio.currentMixer;
        if(console==null) {
            return false;
        }
        if(console.consoleId!=connection.consoleId) {
            return false;
        }
        // Throws if the reported mixer has a null IP address.
        return console.ipAddress.equals(connection.consoleIp);
    }

    /**
     * Used for audio connectivity status.
     */
    public static class Audio {
        @FieldInfo(label="app_state")
        public StateSnapshot state;
        @FieldInfo(label="current_mixer")
        public ConsoleList.ConnectedConsole currentMixer;
    }
}

package blob.requests;

import blob.devson.annotation.FieldInfo;

/**
 * Player settings handed to the router's "ins" action; each field is copied into the player stats
 * sub-message of the same name.
 */
public class PlayerStatsConfig {
    @FieldInfo(label = "mapId")
    public int mapId;
    @FieldInfo(label = "speed")
    public int speed;
    @FieldInfo(label = "mode")
    public int mode;
    @FieldInfo(label = "cooldown")
    public int cooldown;
    @FieldInfo(label = "flags")
    public int flags;
    @FieldInfo(label = "duration")
    public int duration;
    @FieldInfo(label = "counter")
    public int counter;
    @FieldInfo(label = "penalty")
    public int penalty;
}

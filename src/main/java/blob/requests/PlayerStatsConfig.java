package blob.requests;

/**
 * Player settings handed to the router's "ins" action; each field is copied into the player stats
 * sub-message of the same name.
 */
public class PlayerStatsConfig {
    public int mapId;
    public int speed;
    public int mode;
    public int cooldown;
    public int flags;
    public int duration;
    public int counter;
    public int penalty;
}

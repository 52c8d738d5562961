/*
 * Holds one mixer connection read from JSON through the FieldInfo labels; the unlabelled agent
 * field is filled afterwards by listConnections, which matches agentId against the fetched agents
 * and encoders.
 */
package blob.agents;

import blob.devson.annotation.FieldInfo;

/**
 * Mixer connection from boxcast.com 
 */
public class MixerConnection {
    @FieldInfo(label="id")
    public String id;
    @FieldInfo(label="account_id")
    public String accountId;
    @FieldInfo(label="console_id")
    public int consoleId;
    @FieldInfo(label="model_name")
    public String modelName;
    @FieldInfo(label="console_ip")
    public String consoleIp;
    @FieldInfo(label="name")
    public String name;
    @FieldInfo(label="remote_agent_id")
    public String agentId;

    public Agent agent; // Linked separately.
}

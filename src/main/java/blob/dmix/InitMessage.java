/*
 * Builds the INIT command sent on socket open, with a random id from 0 to 32766.
 */
package blob.dmix;

public final class InitMessage
{
    public static String buildInitMessage()
    {
        int nextId = (int) (32767 * Math.random());

        return "{\"cmd\":\"INIT\",\"id\":" + nextId + ",\"args\":{}}";
    }
}

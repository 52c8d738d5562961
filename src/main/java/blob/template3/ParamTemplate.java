package blob.template3;

import blob.messages.BytesMessage;

/**
 * The console's parameter template message, kept as its raw payload bytes. The layout of the
 * payload is not known, so nothing is decoded from it.
 */
public final class ParamTemplate extends BytesMessage
{
    public ParamTemplate(byte kind)
    {
        super(kind);
    }
}

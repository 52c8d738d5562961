package blob.schema;

/**
 * A named, versioned parameter definition: the root group of its tree and the uuid that identifies
 * it.
 */
public final class ParamDefinition
{
	public ParamGroup root;
	public String name;
	public int version;
	public String uuid;
}

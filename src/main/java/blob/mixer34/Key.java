/*
 * Pairs a name with the Java class of the value stored under it, so a lookup by key can cast its
 * result to that type. The constructor is private, so keys are made only through the static
 * factories. Each factory fixes the class: a wrapper, String, DataModelLeaf, a ParamNode type,
 * ListNode or BoundNode.
 */
package blob.mixer34;

public final class Key<T>
{
	public final String name;
	public final Class<T> type;	// Boolean, Integer, Float, String 또는 노드 타입

	private Key(String name, Class<T> type)
	{
		this.name = name;
		this.type = type;
	}

	public static Key<Boolean> ofBoolean(String name)
	{
		return new Key<>(name, Boolean.class);
	}

	public static Key<Integer> ofInteger(String name)
	{
		return new Key<>(name, Integer.class);
	}

	public static Key<Float> ofFloat(String name)
	{
		return new Key<>(name, Float.class);
	}

	/** A key for a parameter leaf of the tree: the node that holds one parameter's model. */
	public static Key<DataModelLeaf> ofLeaf(String name)
	{
		return new Key<>(name, DataModelLeaf.class);
	}

	public static Key<String> ofString(String name)
	{
		return new Key<>(name, String.class);
	}

	public static <T extends ParamNode> Key<T> of(String name, Class<T> type)
	{
		return new Key<>(name, type);
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <T extends ParamNode> Key<ListNode<T>> ofChild(String name)
	{
		// A raw constructor call is used because a Class object cannot carry ListNode's element
		// type T.
		return new Key(name, ListNode.class);
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <T extends ParamNode> Key<BoundNode<T>> ofChildren(String name)
	{
		return new Key(name, BoundNode.class);
	}

	/**
	 * A key prints or concatenates as its bare name.
	 */
	@Override
	public final String toString()
	{
		return name;
	}
}

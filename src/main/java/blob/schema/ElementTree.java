/*
 * Models a schema element tree as typed objects that are read from JsonObject documents and
 * written back to them. Each class reads its own keys and builds child objects recursively, and
 * provide builds a JsonObject from the same fields. encodeList and decodeList handle the children
 * arrays. Child and its subclass QualifiedElement hold at most one kind of element, picked from
 * the first key of their JSON object, and writing emits only the first non-null field in a fixed
 * order.
 */
package blob.schema;

import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ElementTree implements Provider
{
	public List<QualifiedElement> elements = new ArrayList<QualifiedElement>();
	

	public final void read( JsonObject o )
	{
		// Each entry becomes a QualifiedElement, which can hold qualified forms besides the plain
		// ones; entries are appended, so reading into a non-empty tree keeps the old ones.
		for ( JsonObject value : o.getValue( "elements" ).toObjectArray() )
		{
			QualifiedElement element = new QualifiedElement();
			
			element.read( value );
			
			elements.add( element );
		}
	}

	@Override
	public final JsonObject provide()
	{
		JsonObject o = new JsonObject();
		
		o.putValue( "elements", encodeList( elements ) );
		
		return o;
	}


	/**
	 * Keeps list order, and each element writes its own object through provide.
	 */
	static <T extends Provider> DevsonArray encodeList( List<T> elements )
	{
		DevsonArray value = new DevsonArray();
		
		for ( Provider p : elements )
		{
			value.add( p.provide() );
		}
		
		return value;
	}


	/**
	 * Entries are read as plain Child objects, so nested children never hold qualified forms; a
	 * missing array leaves the list unchanged, and entries are appended to what is already there.
	 */
	static void decodeList( DevsonArray value, List<Child> elements )
	{
		if ( value == null )
			return;
		
		// Every value in the array is taken to be a JsonObject.
		for ( JsonObject v : (List<JsonObject>)(List)value.values )
		{
			Child child = new Child();
			
			child.read( v );
			
			elements.add( child );
		}
	}


	public static final class QualifiedElement extends Child
	{
		public SchemaNode qualifiedNode;
		
		public ValueNode qualifiedParameter;


		@Override
		public final void read( JsonObject o )
		{
			// The superclass reads the same first property, so a plain key fills a Child field and
			// a qualified key fills one of these fields, never both.
			super.read( o );

			// only the first property is considered
			for ( Map.Entry<String,DevsonArray> property : o )
			{
				String type = property.getKey();
				
				if ( type.equals( "qualifiedNode" ) )
				{
					qualifiedNode = new SchemaNode();
					// Each property value is an array, and only its first object is read.
					qualifiedNode.read( property.getValue().getObject( 0 ) );
				}
				else
				if ( type.equals( "qualifiedParameter" ) )
				{
					qualifiedParameter = new ValueNode();
					qualifiedParameter.read( property.getValue().getObject( 0 ) );
				}
				break;
			}
		}

		
		@Override
		public final JsonObject provide()
		{
			JsonObject o = super.provide();

			// Qualified fields are added to whatever the superclass wrote; after read, at most one
			// field across both classes is set, so the object keeps a single key.
			if ( qualifiedNode != null )
			{
				o.putObject( "qualifiedNode", qualifiedNode.provide() );
			}
			else
			if ( qualifiedParameter != null )
			{
				o.putObject( "qualifiedParameter", qualifiedParameter.provide() );
			}
			
			return o;
		}
		
	}
	

	public static class Child implements Provider
	{
		public Parameter2 parameter;
		
		public Node2 node;
		
		public Command command;
		
		
		public void read( JsonObject o )
		{
			// only the first property is considered
			for ( Map.Entry<String,DevsonArray> property : o )
			{
				String type = property.getKey();
				
				if ( type.equals( "parameter" ) )
				{
					parameter = new Parameter2();
					parameter.read( property.getValue().getObject( 0 ) );
				}
				else
				if ( type.equals( "node" ) )
				{
					node = new Node2();
					node.read( property.getValue().getObject( 0 ) );
				}
				else
				if ( type.equals( "command" ) )
				{
					command = new Command();
					command.read( property.getValue().getObject( 0 ) );
				}
				break;
			}
		}

		
		@Override
		public JsonObject provide()
		{
			JsonObject o = new JsonObject();

			// Only the first non-null field is written, in the order parameter, node, command; any
			// further set fields are left out.
			if ( parameter != null )
			{
				o.putObject( "parameter", parameter.provide() );
			}
			else
			if ( node != null )
			{
				o.putObject( "node", node.provide() );
			}
			else
			if ( command != null )
			{
				o.putObject( "command", command.provide() );
			}
			
			return o;
		}

		
	}




	public static final class Command implements Provider
	{
		public int number;

		public int dirFieldMask;
		
	
		public final void read( JsonObject o )
		{
			number = o.getInt( "number", 0 );
			
			// Only command number 32 carries options, and a missing options object reads as empty,
			// giving a mask of 0.
			if ( number == 32 )
			{
				dirFieldMask = o.getObjectOrEmpty( "options" ).getInt( "dirFieldMask", 0 );
			}
		}

		
		@Override
		public final JsonObject provide()
		{
			JsonObject o = new JsonObject();
			
			o.putInt( "number", number );

			// Writes the mask under options only for number 32, matching what read accepts.
			if ( number == 32 )
			{
				o.child( "options" ).putInt( "dirFieldMask", dirFieldMask );
			}
			
			return o;
		}
		
		
	}
	
	
	public static final class Node2 implements Provider
	{
		public int number;
		
		public List<Child> children = new ArrayList<Child>();
		
		public Schema2 contents;
		
	
		public final void read( JsonObject o )
		{
			number = o.getInt( "number", 0 );
			
			// A node may hold both children and a schema in contents; contents stays null when the
			// key is absent.
			decodeList( o.getValue( "children" ), children );

			JsonObject contentsObj = o.getObject( "contents" );
			
			if ( contentsObj != null )
			{
				contents = new Schema2();
				contents.read( contentsObj );
			}
		}

		
		@Override
		public final JsonObject provide()
		{
			JsonObject o = new JsonObject();
			
			o.putInt( "number", number );

			// Empty children lists are left out, and read treats a missing array as empty, so a
			// round trip keeps them empty.
			if ( !children.isEmpty() )
			{
				o.putValue( "children", encodeList( children ) );
			}
			
			if ( contents != null )
			{
				o.putObject( "contents", contents.provide() );
			}
			
			return o;
		}
		
		
	}

	
	public static final class Parameter2 implements Provider
	{
		public int number;

		public NamedValue contents;
		
		public List<Child> children = new ArrayList<Child>();
		
	
		public final void read( JsonObject o )
		{
			number = o.getInt( "number", 0 );

			JsonObject contentsObj = o.getObject( "contents" );
			
			if ( contentsObj != null )
			{
				contents = new NamedValue();
				contents.read( contentsObj );
			}
			
			decodeList( o.getValue( "children" ), children );
		}

		
		@Override
		public final JsonObject provide()
		{
			JsonObject o = new JsonObject();
			
			o.putInt( "number", number );

			if ( !children.isEmpty() )
			{
				o.putValue( "children", encodeList( children ) );
			}

			if ( contents != null )
			{
				o.putObject( "contents", contents.provide() );
			}
			
			return o;
		}
		
		
	}

	
	public static final class Value implements Provider
	{
		public Object value;
		
	
		public final void read( JsonObject o )
		{
			DevsonArray value;

			// Keys are tried in this order, so an object with both integer and boolean keeps the
			// integer; if none matches, the value stays as it was.
			if ( ( value = o.getValue( "integer" ) ) != null )
			{
				this.value = value.getInt( 0 );
			}
			else
			if ( ( value = o.getValue( "boolean" ) ) != null )
			{
				this.value = value.getBoolean();
			}
			else
			if ( ( value = o.getValue( "string" ) ) != null )
			{
				this.value = value.getString( 0, null );
			}
		}

		
		@Override
		public final JsonObject provide()
		{
			JsonObject o = new JsonObject();
			
			// A Float is written under integer, truncated toward zero, e.g. 2.9f becomes 2; types
			// not handled here or below write no key.
			if ( value instanceof Float )
				o.putInt( "integer", (int)((Float)value).floatValue() );
			
			if ( value instanceof Integer )
			{
				o.putInt( "integer", (int)value );
			}
			else
			if ( value instanceof Long )
			{
				o.putLong( "integer", (long)value );
			}
			else
			if ( value instanceof Boolean )
			{
				o.putBoolean( "boolean", (boolean)value );
			}
			else
			if ( value instanceof String )
			{
				o.putString( "string", (String)value );
			}
			
			return o;
		}

		
	}
	


	public static class Identified implements Provider
	{
		public String identifier;
		
		public String description;
		
	
		public void read( JsonObject o )
		{
			// Absent keys give null, which provide then leaves out.
			identifier = o.getString( "identifier", (String)null );
			description = o.getString( "description", (String)null );
		}

		
		@Override
		public JsonObject provide()
		{
			JsonObject o = new JsonObject();
			
			if ( identifier != null )
			{
				o.putString( "identifier", identifier );
			}
			
			if ( description != null )
			{
				o.putString( "description", description );
			}
			
			return o;
		}

		
	}


	public static final class NamedValue extends Identified
	{
		public Value value;

		
		@Override
		public final void read( JsonObject o )
		{
			super.read( o );
			
			JsonObject valueObj = o.getObject( "value" );
			
			if ( valueObj != null )
			{
				value = new Value();
				value.read( valueObj );
			}
		}

		
		@Override
		public final JsonObject provide()
		{
			JsonObject o = super.provide();

			if ( value != null )
			{
				o.putObject( "value", value.provide() );
			}
			
			return o;
		}
		
		
		/**
		 * Returns null both when no value object was read and when that object holds null.
		 */
		public final Object getValue()
		{
			if ( value == null )
				return null;
			else
				return value.value;
		}
		
		
	}
	


	public static final class Schema2 extends Identified
	{
		public boolean isRoot;

		public boolean isOnline = true;

		public String schemaIdentifiers;
		
		public int[] templateReference;
		
	 

		@Override
		public final void read( JsonObject o )
		{
			super.read( o );
			
			// Passing the current field as the default keeps it when the key is absent, so
			// isOnline stays true unless the document says otherwise.
			isRoot = o.getBoolean( "isRoot", isRoot );
			isOnline = o.getBoolean( "isOnline", isOnline );
			schemaIdentifiers = o.getString( "schemaIdentifiers", schemaIdentifiers );
			// An absent array reads as empty, not null, so provide always writes templateReference
			// after a read.
			templateReference = o.getIntArray( "templateReference", new int[0] );
		}

		
		@Override
		public final JsonObject provide()
		{
			JsonObject o = super.provide();

			o.putBoolean( "isRoot", isRoot );
			o.putBoolean( "isOnline", isOnline );
			
			if ( schemaIdentifiers != null )
			{
				o.putString( "schemaIdentifiers", schemaIdentifiers );
			}
			
			if ( templateReference != null )
			{
				o.putIntArray( "templateReference", templateReference );
			}
			
			return o;
		}
		
		
	}



	/**
	 * Shared shape of nodes addressed by an int path, with typed contents; each subclass supplies
	 * its own read, which fills all three fields.
	 */
	public static abstract class PathNode<T extends Identified> implements Provider
	{
		public int[] path;
		
		public T contents;
		
		public List<Child> children = new ArrayList<Child>();
		
	
		@Override
		public final JsonObject provide()
		{
			JsonObject o = new JsonObject();

			// The path is written on every call, while contents and children are written only when
			// present.
			o.putIntArray( "path", path );
			
			if ( contents != null )
			{
				o.putObject( "contents", contents.provide() );
			}

			if ( !children.isEmpty() )
			{
				o.putValue( "children", encodeList( children ) );
			}
			
			return o;
		}


	}

	

	public static final class SchemaNode extends PathNode<Schema2>
	{
 
		public final void read( JsonObject o )
		{
			// A missing path reads as an empty array.
			path = o.getIntArray( "path", new int[0] );

			JsonObject contentsObj = o.getObject( "contents" );
			
			if ( contentsObj != null )
			{
				contents = new Schema2();
				contents.read( contentsObj );
			}
			
			decodeList( o.getValue( "children" ), children );
		}

		
	}

	

	public static final class ValueNode extends PathNode<NamedValue>
	{
 
		/**
		 * Reads the same way as SchemaNode, except that contents are a NamedValue.
		 */
		public final void read( JsonObject o )
		{
			path = o.getIntArray( "path", new int[0] );

			JsonObject contentsObj = o.getObject( "contents" );
			
			if ( contentsObj != null )
			{
				contents = new NamedValue();
				contents.read( contentsObj );
			}
			
			decodeList( o.getValue( "children" ), children );
		}

		
	}

	

}

/*
 * Builds the template graph for the element tree and registers it with the codec's encoder group.
 * The graph has choices of primitives, records of numbered fields, tagged structures for
 * parameters, nodes and commands, and repeated collections of these. It is cyclic, because node
 * and parameter children point back to the element collection. The two tagged roots are added to
 * the encoder, which attaches every reachable template to it, and optimize then flattens nested
 * untyped choices.
 */
package blob.schema;

import blob.codec2.ElementCodec;
import blob.template.Choice;
import blob.template.Primitive;
import blob.template.Record;
import blob.template.Repeated;
import blob.template.Structure;
import blob.template.Template;

public final class SchemaBuilder
{
	public static void populate(ElementCodec codec)
	{
		// Entries left at mode 0 read isSequenced from their node's owner, and the add calls below
		// make this group that owner. As a result, numbered fields in the records and structures
		// are unwrapped from their container on encode and rewrapped in a container tagged with
		// their number on decode.
		codec.encoder.isOrdered = true;

		Choice minMax;
		{
			minMax = new Choice();
			minMax.name = "MinMax";
			// Alternatives given without a number carry no entry key, so each one is chosen by its
			// primitive's own code, and this choice can still be flattened.
			minMax.addAlternative(new Template.Entry("integer", new Primitive(2)));
			minMax.addAlternative(new Template.Entry("null", new Primitive(5)));
		}

		Choice value;
		{
			value = new Choice();
			value.name = "Value";
			value.addAlternative(new Template.Entry("integer", new Primitive(2)));
			value.addAlternative(new Template.Entry("string", new Primitive(12)));
			value.addAlternative(new Template.Entry("boolean", new Primitive(1)));
			value.addAlternative(new Template.Entry("octets", new Primitive(4)));
			value.addAlternative(new Template.Entry("null", new Primitive(0x05)));
		}

		Record parameterContents;
		{
			parameterContents = new Record();
			parameterContents.name = "ParameterContents";
			// The third argument gives each field an entry key of class 2 with that number, which
			// Structure.findEntry compares with the value's tag class and tag number.
			parameterContents.addEntry(new Template.Entry("identifier", new Primitive(12), 0));
			parameterContents.addEntry(new Template.Entry("description", new Primitive(12), 1));
			// The same value choice serves both value and default, just as minMax serves minimum
			// and maximum; only the field number tells them apart.
			parameterContents.addEntry(new Template.Entry("value", value, 2));
			parameterContents.addEntry(new Template.Entry("minimum", minMax, 3));
			parameterContents.addEntry(new Template.Entry("maximum", minMax, 4));
			parameterContents.addEntry(new Template.Entry("access", new Primitive(2), 5));
			parameterContents.addEntry(new Template.Entry("format", new Primitive(12), 6));
			parameterContents.addEntry(new Template.Entry("enumeration", new Primitive(12), 7));
			parameterContents.addEntry(new Template.Entry("factor", new Primitive(2), 8));
			parameterContents.addEntry(new Template.Entry("isOnline", new Primitive(1), 9));
			parameterContents.addEntry(new Template.Entry("formula", new Primitive(12), 10));
			parameterContents.addEntry(new Template.Entry("step", new Primitive(2), 11));
			parameterContents.addEntry(new Template.Entry("default", value, 12));
			parameterContents.addEntry(new Template.Entry("type", new Primitive(2), 13));
			parameterContents.addEntry(new Template.Entry("streamIdentifier", new Primitive(2), 14));
			// Numbers 15 and 16 are not declared, so an element tagged with either one finds no
			// entry and encodeChild throws.
			parameterContents.addEntry(new Template.Entry("schemaIdentifiers", new Primitive(12), 17));
			parameterContents.addEntry(new Template.Entry("templateReference", new Primitive(13), 18));
		}

		Structure parameter;
		{
			parameter = new Structure();
			parameter.name = "Parameter";
			// Element alternatives have no entry key, so a parameter is recognised by this type
			// key (class 1, number 1) through Template.matches; node and command use numbers 3 and
			// 2.
			parameter.typeKey.type = 1;
			parameter.typeKey.index = 1;
			parameter.mode = 1;
			parameter.addEntry(new Template.Entry("number", new Primitive(2), 0));
			parameter.addEntry(new Template.Entry("contents", parameterContents, 1));
		}

		Structure command;
		{
			command = new Structure();
			command.name = "Command";
			command.typeKey.type = 1;
			command.typeKey.index = 2;
			command.mode = 1;
			command.addEntry(new Template.Entry("number", new Primitive(2), 0));
			// This unnamed choice has a numbered alternative, so optimize leaves it unflattened.
			command.addEntry(new Template.Entry("options", new Choice()
			.addAlternative(new Template.Entry("dirFieldMask", new Primitive(2), 1))
			));
		}

		Record nodeContents;
		{
			nodeContents = new Record();
			nodeContents.name = "NodeContents";
			nodeContents.addEntry(new Template.Entry("identifier", new Primitive(12), 0));
			nodeContents.addEntry(new Template.Entry("description", new Primitive(12), 1));
			nodeContents.addEntry(new Template.Entry("isRoot", new Primitive(1), 2));
			nodeContents.addEntry(new Template.Entry("isOnline", new Primitive(1), 3));
			nodeContents.addEntry(new Template.Entry("schemaIdentifiers", new Primitive(12), 4));
			nodeContents.addEntry(new Template.Entry("templateReference", new Primitive(13), 5));
		}

		Structure node;
		{
			node = new Structure();
			node.name = "Node";
			node.typeKey.type = 1;
			node.typeKey.index = 3;
			node.mode = 1;
			node.addEntry(new Template.Entry("number", new Primitive(2), 0));
			node.addEntry(new Template.Entry("contents", nodeContents, 1));
		}

		Choice element;
		{
			element = new Choice();
			element.name = "Element";
			element.addAlternative(new Template.Entry("parameter", parameter));
			element.addAlternative(new Template.Entry("node", node));
			element.addAlternative(new Template.Entry("command", command));
		}

		Structure elementCollection;
		{
			// A Repeated applies its single entry to every item, whatever the item's tag.
			elementCollection = new Repeated(new Template.Entry("Element", element, 0));
			elementCollection.name = "ElementCollection";
			elementCollection.typeKey.type = 1;
			elementCollection.typeKey.index = 4;
		}

		// These are added after the collection exists, which closes the cycle node, children,
		// element, node; attach and Choice.optimize both stop on repeat visits.
		node.addEntry(new Template.Entry("children", elementCollection, 2));
		parameter.addEntry(new Template.Entry("children", elementCollection, 2));

		Structure qualifiedParameter;
		{
			qualifiedParameter = new Structure();
			qualifiedParameter.name = "QualifiedParameter";
			qualifiedParameter.typeKey.type = 1;
			qualifiedParameter.typeKey.index = 9;
			// Entries go straight into the list rather than through addEntry; since no owner is
			// set yet, attach at the add call still reaches them.
			qualifiedParameter.entries.add(new Template.Entry("path", new Primitive(13), 0));
			qualifiedParameter.entries.add(new Template.Entry("contents", parameterContents, 1));
			qualifiedParameter.entries.add(new Template.Entry("children", elementCollection, 2));
		}

		Structure qualifiedNode;
		{
			qualifiedNode = new Structure();
			qualifiedNode.name = "QualifiedNode";
			qualifiedNode.typeKey.type = 1;
			qualifiedNode.typeKey.index = 10;
			qualifiedNode.entries.add(new Template.Entry("path", new Primitive(13), 0));
			qualifiedNode.entries.add(new Template.Entry("contents", nodeContents, 1));
			qualifiedNode.entries.add(new Template.Entry("children", elementCollection, 2));
		}

		Choice rootElement;
		{
			rootElement = new Choice();
			rootElement.name = "RootElement";
			// During optimize, the untyped element choice is removed from here and its three
			// alternatives are appended after qualifiedParameter.
			rootElement.addAlternative(new Template.Entry("element", element));
			rootElement.addAlternative(new Template.Entry("qualifiedNode", qualifiedNode));
			rootElement.addAlternative(new Template.Entry("qualifiedParameter", qualifiedParameter));
		}

		Repeated rootElementCollection;
		{
			rootElementCollection = new Repeated(new Template.Entry("RootElement", rootElement, 0));
			rootElementCollection.mode = 1;
			rootElementCollection.name = "RootElementCollection";
			rootElementCollection.typeKey.type = 1;
			rootElementCollection.typeKey.index = 11;
		}

		// Adding attaches every reachable template to the encoder, which later picks a child by
		// tag: class 1, number 11 for this one and number 0 for root.
		codec.encoder.add(rootElementCollection);

		Choice root;
		{
			root = new Choice();
			root.name = "Root";
			root.typeKey.type = 1;
			root.typeKey.index = 0;
			root.addAlternative(new Template.Entry("elements", rootElementCollection));
		}

		codec.encoder.add(root);
		// This runs after both adds because the group optimizes only the children it holds at that
		// moment.
		codec.encoder.optimize();
	}
}

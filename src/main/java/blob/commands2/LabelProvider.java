/*
 * Two string accessors, which CommandBuilder fills with slash-joined codes.
 */
package blob.commands2;

public interface LabelProvider {
	String getTitle();
	String getSubtitle();
}

/*
 * Holds two marker annotations with no members. With no @Retention they are kept in class files
 * but cannot be seen through reflection at runtime.
 */
package blob.control4;

public final class Annotations {

    public @interface Tagged {
    }

    public @interface Flagged {
    }

}

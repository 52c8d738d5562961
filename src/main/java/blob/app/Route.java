/*
 * Describes a route by kind, label, status and limit; labelFor(2) on label "a" gives "a/2".
 */
package blob.app;

public interface Route {
    String getLabel();

    int getKind();

    int getStatus();

    void setStatus(int status);

    int getLimit();

    default String labelFor(int i){
        return getLabel()+"/"+i;
    }

    void set(int kind, String label, int limit);
}

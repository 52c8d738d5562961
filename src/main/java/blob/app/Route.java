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

    /** Same as labelFor: the address of parameter i under this route (the name the builders use). */
    default String resolve(int i){
        return labelFor(i);
    }

    /** Same as labelFor (the name the device tables use). */
    default String lookup(int i){
        return labelFor(i);
    }

    /** Same as labelFor (the name the parameter factories use). */
    default String address(int i){
        return labelFor(i);
    }

    /** Same as labelFor (the name the processor chains use for parameter keys). */
    default String keyFor(int i){
        return labelFor(i);
    }

    /** Same as labelFor (the name the EQ factories use for parameter keys). */
    default String paramAt(int i){
        return labelFor(i);
    }

    /** Same as labelFor (the name the channel setup modules use for parameter keys). */
    default String param(int i){
        return labelFor(i);
    }

    void set(int kind, String label, int limit);
}

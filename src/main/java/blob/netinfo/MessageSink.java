package blob.netinfo;

public interface MessageSink<T> {
    void onData(T buf);

    void onDataWithLabel(T buf, String label);
}

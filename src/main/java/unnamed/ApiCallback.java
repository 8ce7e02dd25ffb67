package unnamed;

/** Receives the data of one app-server answer, or null when there is none or the request failed. */
public interface ApiCallback<T> {
    void onResult(T data);
}

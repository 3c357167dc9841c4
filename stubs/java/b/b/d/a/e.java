package b.b.d.a;

/** Stand-in for HMS's task success listener, under the name the app links. */
public interface e<T> {
    void onSuccess(T result);
}

package b.b.d.a;

/** Stand-in for HMS's task, under the name the app links: a finished task with a result or an exception. */
public class f<T> {
    private final T result;
    private final Exception exception;

    public f(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public f<T> c(e<T> listener) {
        if (exception == null) listener.onSuccess(result);
        return this;
    }

    public f<T> b(d listener) {
        if (exception != null) listener.onFailure(exception);
        return this;
    }

    public boolean g() {
        return exception == null;
    }

    public T e() {
        return result;
    }

    public Exception d() {
        return exception;
    }
}

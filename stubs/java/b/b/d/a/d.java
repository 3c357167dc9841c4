package b.b.d.a;

/** Stand-in for HMS's task failure listener, under the name the app links. */
public interface d {
    void onFailure(Exception e);
}

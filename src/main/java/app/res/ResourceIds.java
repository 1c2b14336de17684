package app.res;

public final class ResourceIds {
    public static final int layoutRes;

    static {
        // Assigned in a static block, so callers read it at runtime instead of inlining a
        // constant.
        layoutRes = 2131623982;
    }
}

/*
 * Exposes the main activity's layout resource id as a static constant.
 */
package app.res;

import app.R;

public final class ResourceIds {
    public static final int layoutRes;

    static {
        layoutRes = R.layout.activity_main;
    }
}

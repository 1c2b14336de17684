// Stand-in for the framework's binding adapters, which are not served as a package.
package com.thisisaim.framework.mvvvm.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class EditTextBindingAdapters {

    public static void setCallback(final AIMEditText editText, final Function0<Unit> callback) {
        editText.setCallback(callback);
    }
}

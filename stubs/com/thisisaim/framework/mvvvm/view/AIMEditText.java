// Stand-in for the framework's view classes, which are not served as a package.
package com.thisisaim.framework.mvvvm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * An edit text whose keyboard search action runs the callback set on it.
 */
public class AIMEditText extends EditText {

    private Function0<Unit> callback;

    public AIMEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOnEditorActionListener((view, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH || callback == null) {
                return false;
            }
            callback.invoke();
            return true;
        });
    }

    public void setCallback(final Function0<Unit> callback) {
        this.callback = callback;
    }
}

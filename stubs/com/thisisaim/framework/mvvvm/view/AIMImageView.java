// Stand-in for the framework's view classes, which are not served as a package.
package com.thisisaim.framework.mvvvm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AIMImageView extends ImageView {

    public AIMImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for a Roboto TextView widget library: a TextView set in the Roboto family (the
// platform's "sans-serif"), keeping the style the text view was given.
package com.fontlib.roboto.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoTextView extends TextView {
    public RobotoTextView(Context context) {
        this(context, null);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface current = getTypeface();
        setTypeface(Typeface.create("sans-serif", current != null ? current.getStyle() : Typeface.NORMAL));
    }
}

package com.renrelix.fsdk.common;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public final class HighlightUtils {
    /** Sets before + highlighted + after, with the highlighted part in the colour. */
    public static void setHighlightText(TextView view, String before, String after, String highlighted, String colorHex) {
        if (highlighted == null) {
            highlighted = "";
        }
        SpannableString text = new SpannableString(before + highlighted + after);
        text.setSpan(new ForegroundColorSpan(Color.parseColor(colorHex)), before.length(),
                before.length() + highlighted.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
    }
}

// Stand-in for a "duo" navigation-drawer library's menu row: an icon and a title (and an optional
// selector icon).
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DuoOptionView extends LinearLayout {
    private final ImageView icon;
    private final TextView title;
    private final ImageView selector;

    public DuoOptionView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setPadding(pad, 0, pad, 0);
        selector = new ImageView(context);
        addView(icon);
        addView(title);
        addView(selector);
    }

    public void bind(String text, Drawable iconDrawable, Drawable selectorDrawable) {
        title.setText(text);
        icon.setImageDrawable(iconDrawable);
        selector.setImageDrawable(selectorDrawable);
    }
}

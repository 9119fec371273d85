// Stand-in for a "duo" navigation-drawer library's menu view: holds its declared children (such as
// a background image) and lists the adapter's options over them; a tap reports the option.
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

public class DuoMenuView extends FrameLayout {
    /** Menu clicks: the footer, the header, or an option (position, item). */
    public interface OnMenuClickListener {
        void onFooterClicked();

        void onHeaderClicked();

        void onOptionClicked(int position, Object objectClicked);
    }

    private OnMenuClickListener listener;
    private ListView options;

    public DuoMenuView(Context context) {
        this(context, null);
    }

    public DuoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(final BaseAdapter adapter) {
        if (options == null) {
            options = new ListView(getContext());
            options.setDivider(null);
            addView(options, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        options.setAdapter(adapter);
        options.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) listener.onOptionClicked(position, adapter.getItem(position));
            }
        });
    }
}

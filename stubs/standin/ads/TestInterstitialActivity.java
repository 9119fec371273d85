/*
 * Stand-in for the full-screen activity that the ad networks' SDKs open to show an interstitial:
 * a plain local test ad with its call to action and a close button.
 */
package standin.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TestInterstitialActivity extends Activity {
    static Runnable clicked;
    static Runnable closed;

    private Runnable onClick;
    private Runnable onClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onClick = clicked;
        onClose = closed;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(this);
        title.setText(AdStandIn.TITLE);
        title.setTextColor(0xFF212121);
        title.setTextSize(24);
        TextView body = new TextView(this);
        body.setText(AdStandIn.BODY);
        body.setTextColor(0xFF424242);
        View image = new View(this);
        image.setBackground(AdStandIn.image());
        Button action = new Button(this);
        action.setText(AdStandIn.CALL_TO_ACTION);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.run();
                }
            }
        });
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(close);
        layout.addView(title);
        layout.addView(body);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(action);
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && onClose != null) {
            onClose.run();
        }
    }
}

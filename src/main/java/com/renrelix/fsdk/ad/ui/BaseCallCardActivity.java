package com.renrelix.fsdk.ad.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

/** An activity that shows a call card centred on the screen; the subclass makes the card's view. */
public abstract class BaseCallCardActivity extends Activity {
    Context sdkContext;
    final Handler handler = new Handler(Looper.getMainLooper());
    View contentView;
    RelativeLayout rootLayout;
    FloatCard card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new RelativeLayout(this);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.setOnKeyListener(new BackKeyFilter(this));
        setContentView(rootLayout);
        new LoadContextAction(this).execute();
    }

    /** The card's view; closing the card ends the activity. */
    protected abstract View createContentView();

    void releaseCard() {
        if (card != null) {
            card.release(1);
        }
        new RemoveCardIfPresentAction(this).perform();
    }

    @Override
    protected void onDestroy() {
        releaseCard();
        super.onDestroy();
    }
}

/*
 * Turns the shared main dialog into a rating prompt by filling in its icon, texts, button style
 * and positive label. Pressing the positive button records the is_rate flag, opens this app's own
 * store page and, after 500 ms, lays RateGuideOverlay on top. showRateDialog displays the dialog
 * through the parent's showDialog.
 */
package com.solrivo.cpucooler.phonecooler.feature.rate;

import android.content.Context;
import android.os.Handler;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.cooling.DeviceUtils;
import com.solrivo.cpucooler.phonecooler.popup.ButtonClickListener;
import com.solrivo.cpucooler.phonecooler.popup.DialogMain;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

public class RateDialog extends DialogMain {

  private RateGuideOverlay rateGuide;
  private Context context;

  public RateDialog(Context context) {
    super(context);
    this.context = context;
    initDialog();
  }

  private void initDialog() {
    if (rateGuide == null) {
      rateGuide = new RateGuideOverlay(context);
    }

    iconRes = R.drawable.dialog_main_ic_top_rate;
    titleRes = R.string.rate_title;
    contentRes = R.string.rate_message;

    type = DialogMain.DialogType.DIALOG_OTHER;
    backgroundRes = R.drawable.all_selector_button_orange;
    positiveTextRes = R.string.rate_button_rate;

    listener = new ButtonClickListener() {
      @Override
      public void onPositive() {
        PrefsHelper.putBoolean("is_rate", true);
        try {
          DeviceUtils.openPlayStore(context, context.getPackageName());
          // The overlay is posted only if opening the store did not throw, and the delay lets the
          // store come up first so the guide lands over it.
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              rateGuide.show();
            }
          }, 500);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
  }

  public void showRateDialog() {
    super.showDialog(false);
  }
}

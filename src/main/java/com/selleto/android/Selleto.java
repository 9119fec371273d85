/*
 * Sets up a process-wide SDK object from an Application context and options, and exposes calls
 * that mostly hand work to MeasurementService through intents. The constructor runs a fixed
 * sequence: it seeds the saved messaging topics, applies testing mode, stores options into
 * SelletoProperties, prepares the HTTP client, starts the service and handles first launch.
 * Actions, extras, messages and URLs come from a table of strings decoded once when the class
 * loads. The remaining methods show interstitial ads looked up by placement and keep Firebase
 * topic subscriptions in step with the topic set saved in the properties.
 */
package com.selleto.android;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.selleto.android.measurement.MeasurementService;
import com.selleto.android.networking.ANetworking;
import com.selleto.android.task.TaskFactory;
import com.selleto.android.util.AppUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;

public final class Selleto {

  private static Selleto instance = null;
  /**
   * Filled once by the static block; the rest of the class reads entries by fixed index for intent
   * actions, extra keys, messages and URLs.
   */
  private final static String[] strings;

  static {
    String[] strs = new String[18];
    int count = 0;
    // Two packed inputs of length-prefixed chunks; the first chunk of each has a fixed length.
    String input = "";
    int length = 16;
    // Each pass walks one packed input. After a chunk, the next char gives the next chunk's
    // length: an input of 16 chars, then a char of value 5, then 5 chars yields chunk [0,16), then
    // reads length 5 at index 16 and chunk [17,22), then stops because 22 reaches the end.
    for (int pass = 0; pass < 2; pass++) {
      int start = 0;
      while (true) {
        // An empty input adds no entries for that pass.
        if (input.isEmpty()) break;
        // count carries over between passes, so the second input's entries follow the first's in
        // the same array of 18.
        strs[count++] = decode(input.substring(start, start + length));
        start += length;
        if (start >= input.length()) {
          break;
        }
        length = input.charAt(start);
        start++;
      }
      input = "";
      // The first chunk of the second pass has length 64 instead of 16.
      length = 64;
    }
    strings = strs;
  }

  /**
   * These static fields come after the static block in the source, so strings is already filled
   * when they are initialized.
   */
  public final static String sdkTag = strings[4];
  /**
   * Global flag shared by every caller; applyTestingMode overwrites it.
   */
  public static Boolean testingMode = false;

  public static String configUrl = strings[12];
  public static String installUrl = strings[5];
  public static String identifyUrl = strings[8];
  public static String referrerUrl = strings[17];

  private final Class serviceClass = MeasurementService.class;
  private Context context;
  private SelletoOptions options;
  private SelletoProperties properties;

  /**
   * XORs each char with a key that repeats every 7 positions; index 9, for example, uses the key
   * for 9 % 7 = 2, which is 50. Applying the same XOR twice gives back the input. The do-while
   * reads chars[0] before checking the length, so chunks must be non-empty.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int idx = 0;
    do {
      int key;
      switch (idx % 7) {
        case 0:
          key = 40;
          break;
        case 1:
          key = 79;
          break;
        case 2:
          key = 50;
          break;
        case 3:
          key = 42;
          break;
        case 4:
          key = 54;
          break;
        case 5:
          key = 42;
          break;
        default:
          key = 123;
          break;
      }
      chars[idx] = (char) (key ^ chars[idx]);
      idx++;
    } while (idx < chars.length);
    // intern returns the pooled instance of the string.
    return new String(chars).intern();
  }

  /**
   * properties must be set first because the steps after it read it. Each step runs in the order
   * shown, so an empty dev key stops construction only after topics and testing mode are already
   * applied.
   */
  private Selleto(Context context, SelletoOptions options) {
    // Only an Application context is accepted; any other context throws.
    if (!(context instanceof Application)) {
      throw new RuntimeException(strings[7]);
    }
    this.context = context;
    this.options = options;
    this.properties = SelletoProperties.with(this.context);
    initSubscribeTopics();
    applyTestingMode();
    storeProperties();
    ANetworking.initHttpClient(this.context);
    startMeasurementService();
    trackFirstLaunch();
  }

  /**
   * Targets serviceClass explicitly with the action held in strings[2].
   */
  private void startMeasurementService() {
    Intent service = new Intent();
    service.setAction(strings[2]);
    service.setClass(context, serviceClass);
    context.startService(service);
  }

  /**
   * Null entries are skipped, and an exception from one listener is printed so the rest still run.
   */
  private void notifyFirstLaunchListeners(List<SelletoAppFirstLaunchListener> listeners) {
    for (SelletoAppFirstLaunchListener listener : listeners) {
      if (listener != null) {
        try {
          listener.onFirstLaunch();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  /**
   * On first launch, the install time is saved and listeners are notified. On a later launch, the
   * install is tracked only if it is not already recorded. It is passed the stored Application
   * context, which is not a Service, so the install task runs directly.
   */
  private void trackFirstLaunch() {
    boolean isFirstLaunch = properties.isFirstLaunch();
    if (isFirstLaunch) {
      properties.saveInstallTimeStamp();
      List<SelletoAppFirstLaunchListener> listeners = options.getFirstLaunchListeners();
      if (listeners != null && !listeners.isEmpty()) {
        this.notifyFirstLaunchListeners(listeners);
      }
    }
    if (!isFirstLaunch && !properties.isAppInstallationTracked()) {
      this.trackAppInstallation(context);
    }
  }

  /**
   * A null option keeps the current static value; an exception while reading the option resets it
   * to false. A long toast is shown only when the mode ends up true.
   */
  private void applyTestingMode() {
    try {
      if (options.isEnableTestingMode() != null) {
        testingMode = options.isEnableTestingMode();
      }
    } catch (Exception e) {
      testingMode = false;
    }

    try {
      if (testingMode) {
        Toast.makeText(context, strings[16], Toast.LENGTH_LONG).show();
      }
    } catch (Exception ex) {
      throw ex;
    }
  }

  /**
   * Builds the topic set only when none is saved: a fixed topic, the package name, the package
   * plus the version code, the installer, the package plus the installer, and the locale. Package
   * "com.example.app" with version 12 adds "com.example.app12". This step only saves the set;
   * subscribing happens in subcribeMessageTopics.
   */
  private void initSubscribeTopics() {

    // Firebase Cloud Message auto subscribe
    SelletoProperties prefs = SelletoProperties.with(context);
    Set<String> subcribeTopics = prefs.getSubcribeTopics();

    if (subcribeTopics == null || subcribeTopics.isEmpty()) {
      subcribeTopics = new HashSet<>();

      subcribeTopics.add(strings[1]);

      String packageName = context.getPackageName();
      subcribeTopics.add(packageName);
      subcribeTopics.add(packageName + "" + AppUtil.getVersionCode(context));

      String installerPackage = AppUtil.getInstallSource(context);
      subcribeTopics.add(installerPackage);
      subcribeTopics.add(packageName + "" + installerPackage);

      String deviceLang = Locale.getDefault().toString();
      subcribeTopics.add(deviceLang);

      prefs.setSubcribeTopics(subcribeTopics);
    }
  }

  /**
   * An empty or null dev key throws NullPointerException with the message in strings[11];
   * otherwise the key, two flags and the encryptor value are saved.
   */
  private void storeProperties() {
    if (TextUtils.isEmpty(options.getDevKey())) {
      throw new NullPointerException(strings[11]);
    }
    SelletoProperties pref = SelletoProperties.with(context);
    pref.saveDevKey(options.getDevKey());
    pref.saveRetrieveDeviceIdEnabled(options.isRetrieveDeviceIdEnabled());
    pref.saveDataPolicyEnabled(options.isPolicyDataEnabled());
    pref.saveEncryptor(options.getPolicyEncryptor().getValue());
  }

  /**
   * Returns null until initialize has run.
   */
  public static Selleto getInstance() {
    return instance;
  }

  /**
   * Options are checked before the instance, so null options throw even after setup. Once an
   * instance exists, later arguments are ignored. The second null check inside the lock stops two
   * threads from both constructing.
   */
  public static void initialize(Context context, SelletoOptions options) {
    if (options == null) {
      throw new NullPointerException(strings[9]);
    }
    if (instance == null) {
      synchronized (Selleto.class) {
        if (instance == null) {
          instance = new Selleto(context, options);
        }
      }
    }
  }

  /**
   * True if any one of the three stored flags is set.
   */
  public boolean checkContextPermissions() {
    return properties.isEmd()
        || properties.isTT()
        || properties.isBlip();
  }

  public SelletoOptions getOptions() {
    return options;
  }

  public void identifyUser() {
    Intent intent = new Intent(strings[14]);
    intent.setClass(context, serviceClass);
    context.startService(intent);
  }

  /**
   * Looks up an ad unit id by placement; a missing or empty id means nothing is loaded. Each call
   * creates a new ad, and the ad is shown as soon as it loads.
   */
  public void showPlacementInterstitial(Context context, String placement) {
    final InterstitialAd interstitialAd;
    String id = properties.getGADPreferences().getString(placement, "");
    if (!TextUtils.isEmpty(id)) {
      interstitialAd = new InterstitialAd(context);
      interstitialAd.setAdUnitId(id);
      interstitialAd.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          super.onAdLoaded();
          interstitialAd.show();
        }
      });

      if (interstitialAd.isLoading() || interstitialAd.isLoaded()) {

      } else {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
      }
    }
  }

  /**
   * Like the method above, but every callback is also forwarded to listener when it is non-null.
   * On load, the ad is shown before the listener is told.
   */
  public void showPlacementInterstitial(Context context, String placement, final AdListener listener) {
    final InterstitialAd interstitialAd;
    String id = properties.getGADPreferences().getString(placement, "");
    if (!TextUtils.isEmpty(id)) {
      interstitialAd = new InterstitialAd(context);
      interstitialAd.setAdUnitId(id);
      interstitialAd.setAdListener(new AdListener() {

        @Override
        public void onAdLoaded() {
          interstitialAd.show();
          if (listener == null)
            return;
          listener.onAdLoaded();
        }

        @Override
        public void onAdClicked() {
          super.onAdClicked();
          if (listener == null)
            return;
          listener.onAdClicked();
        }

        @Override
        public void onAdClosed() {
          super.onAdClosed();
          if (listener == null)
            return;
          listener.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
          super.onAdFailedToLoad(errorCode);
          if (listener == null)
            return;
          listener.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdImpression() {
          super.onAdImpression();
          if (listener == null)
            return;
          listener.onAdImpression();
        }

        @Override
        public void onAdLeftApplication() {
          super.onAdLeftApplication();
          if (listener == null)
            return;
          listener.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
          super.onAdOpened();
          if (listener == null)
            return;
          listener.onAdOpened();
        }
      });

      if (interstitialAd.isLoading() || interstitialAd.isLoaded()) {

      } else {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
      }
    }
  }

  /**
   * A null or empty list resubscribes every saved topic and leaves storage unchanged. Otherwise
   * the given topics are subscribed one by one, then merged into the saved set. Any exception is
   * printed and not rethrown.
   */
  public void subcribeMessageTopics(List<String> topics) {
    try {
      // A copy, so that a change is saved
      Set<String> subcribeTopics = new HashSet<>(properties.getSubcribeTopics());
      FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();

      if (topics == null || topics.isEmpty()) {
        for (String topic : subcribeTopics) {
          try {
            firebaseMessaging.subscribeToTopic(topic);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } else {
        for (String topic : topics) {
          try {
            firebaseMessaging.subscribeToTopic(topic);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        subcribeTopics.addAll(topics);
        properties.setSubcribeTopics(subcribeTopics);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * When immediate, the whole saved set is sent to the service as a JSON array, together with a
   * true flag. Otherwise it resends only if the properties mark the topics as updated, by calling
   * itself with true.
   */
  public void syncSubcribedMessageTopics(boolean isImmediately) {
    if (isImmediately) {
      Set<String> subcribeTopics = SelletoProperties.with(context).getSubcribeTopics();
      // The 1 is only a starting capacity; the bundle grows to hold both entries.
      Bundle bundle = new Bundle(1);
      bundle.putString(strings[13], new JSONArray(subcribeTopics).toString());
      bundle.putBoolean(strings[3], true);
      Intent intent = new Intent(strings[15]);
      intent.setClass(context, serviceClass);
      intent.putExtras(bundle);
      context.startService(intent);
    } else if (properties.isSubcribeTopicsUpdated()) {
      this.syncSubcribedMessageTopics(true);
    }
  }

  /**
   * A Service caller gets the work started on the service through the stored context. Any other
   * context runs the task in the calling thread with a null argument.
   */
  public void trackAppInstallation(Context context) {
    String taskType = strings[0];
    if (context instanceof Service) {
      Intent intent = new Intent(taskType);
      intent.setClass(this.context, serviceClass);
      this.context.startService(intent);
    } else {
      TaskFactory.get()
          .createTask(context, taskType)
          .doTask(null);
    }
  }

  /**
   * An empty campaign name does nothing. The referrer is saved before the service gets the name as
   * an extra.
   */
  public void trackCampaignInstall(Context context, String campaignName) {
    if (TextUtils.isEmpty(campaignName)) {
      return;
    }
    SelletoProperties.with(context).setInstallReferrer(campaignName);
    Intent intent = new Intent(strings[6]);
    intent.setClass(context, serviceClass);
    intent.putExtra(strings[10], campaignName);
    context.startService(intent);
  }

  /**
   * A null or empty list unsubscribes from every saved topic and keeps the saved set. Otherwise
   * the topics are removed from the saved set and it is stored before the Firebase calls, so
   * storage changes even if an unsubscribe fails.
   */
  public void unSubcribeMessageTopics(List<String> topics) {
    try {
      FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
      // A copy, so that a change is saved
      Set<String> subcribeTopics = new HashSet<>(properties.getSubcribeTopics());

      if (topics == null || topics.isEmpty()) {
        for (String topic : subcribeTopics) {
          try {
            firebaseMessaging.unsubscribeFromTopic(topic);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } else {
        subcribeTopics.removeAll(topics);
        properties.setSubcribeTopics(subcribeTopics);
        for (String topic : topics) {
          try {
            firebaseMessaging.unsubscribeFromTopic(topic);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}

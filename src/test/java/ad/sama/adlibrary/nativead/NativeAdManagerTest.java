package ad.sama.adlibrary.nativead;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.cloudtech.ads.core.CTAdvanceNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private Object lastArgument;

    /** Records each callback as "method argumentClass". */
    private NativeAdManager.ManagerListener recorder() {
        return (NativeAdManager.ManagerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {NativeAdManager.ManagerListener.class}, (proxy, method, args) -> {
                    events.add(method.getName() + " " + (args[0] == null ? "null" : args[0].getClass().getSimpleName()));
                    lastArgument = args[0];
                    return null;
                });
    }

    private NativeAdManager.Builder builder() {
        return new NativeAdManager.Builder(context)
                .setFanPlacementId("fan-unit")
                .setAdmobPlacementId("gad-unit")
                .setYmPlacementId("ym-unit")
                .setDuPlacementId("1234")
                .setMobvistaPlacementId("mvt-unit")
                .setListener(recorder());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deliversInTheConfiguredOrderAndFallsThroughOnNoFill() {
        builder().setAdmobPlacementId("").setProviders("gad, FAN").build().loadAd();
        idle();

        assertEquals(Arrays.asList("onAdFailed AdmobNativeAd", "onAdLoaded NativeAd"), events);
    }

    @Test
    public void eachProviderDeliversItsOwnAd() {
        String[][] cases = {{"fan", "NativeAd"}, {"gad", "NativeAppInstallAd"}, {"ym", "CTAdvanceNative"},
                {"dap", "DuNativeAd"}, {"mvt", "Campaign"}};
        for (String[] c : cases) {
            events.clear();
            builder().setProviders(c[0]).build().loadAd();
            idle();
            assertEquals(c[0], Collections.singletonList("onAdLoaded " + c[1]), events);
        }
    }

    @Test
    public void disabledProvidersAreSkippedSilently() {
        builder().setFanEnabled(false).setAdmobEnabled(false).setProviders("").build().loadAd();
        idle();

        assertEquals(Collections.singletonList("onAdLoaded CTAdvanceNative"), events);
    }

    @Test
    public void withoutNetworkEveryProviderFailsInTurnAndNothingLoads() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        builder().setDuPlacementId("YOUR_DU_PLACEMENT_ID").build().loadAd();
        idle();

        assertEquals(Arrays.asList("onAdFailed FacebookNativeAd", "onAdFailed AdmobNativeAd",
                "onAdFailed CloudtechNativeAd", "onAdFailed DuNativeAdapter", "onAdFailed MobvistaNativeAd"), events);
    }

    @Test
    public void aClickOnALoadedCloudtechAdIsReportedAsAClick() {
        builder().setProviders("ym").build().loadAd();
        idle();
        View adView = new View(context);
        ((CTAdvanceNative) lastArgument).registeADClickArea(adView);

        adView.performClick();

        assertEquals(Arrays.asList("onAdLoaded CTAdvanceNative", "onAdClicked CTAdvanceNative"), events);
    }
}

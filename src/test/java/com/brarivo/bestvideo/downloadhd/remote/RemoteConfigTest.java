/*
 * Points the stubbed OkGo at a MockWebServer through the okgo.server property, which every
 * non-http URL is sent to; this is how the config request reaches the server. The tests check that
 * a good config is saved, applied and broadcast, and that a malformed body or a blocked app
 * changes nothing.
 */
package com.brarivo.bestvideo.downloadhd.remote;

import static com.brarivo.bestvideo.downloadhd.Async.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.brarivo.bestvideo.downloadhd.DownloadApp;
import com.brarivo.bestvideo.downloadhd.model.AppConfig;
import com.brarivo.bestvideo.downloadhd.utils.PreferenceUtils;
import com.brarivo.bestvideo.downloadhd.utils.StringCipher;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * Min 1 and interval 2 for the logo type would show at calls 1, 3 and 5; the daily max of 3
     * cuts off call 5, which gives 1-3--- below.
     */
    private static final String CONFIG = "{\"ADMOB_CHA\":\"ca-app-pub-1/2\",\"AD_CHA_STARTCOUNT_LOGO\":1,"
            + "\"AD_CHA_SPACE_LOGO\":2,\"AD_CHA_DAYMAX_LOGO\":3,"
            + "\"notSupportUrls\":[{\"url\":\"a.example\"},{\"url\":\"b.example\"}],"
            + "\"app\":{\"title\":\"Player\",\"url\":\"https://app.example\",\"image\":\"icon.png\"}}";
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The app's own start-up fetch has already run with no server set, so it sent nothing;
        // only fetches started inside a test reach this server.
        System.setProperty("okgo.server", server.url("/config").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("okgo.server");
        server.shutdown();
    }

    @Test
    public void theStartAppliesTheConfig() throws Exception {
        Intent[] sent = new Intent[1];
        // Registered before onCreate, so the com.loadconfig broadcast sent once the config is
        // applied is caught.
        LocalBroadcastManager.getInstance(DownloadApp.appContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent[0] = intent;
            }
        }, new IntentFilter("com.loadconfig"));
        server.enqueue(new MockResponse().setBody(CONFIG));

        // Calls onCreate again on the running app, which starts a new fetch now that the server is
        // set.
        DownloadApp.instance.onCreate();

        // The broadcast marks that the config was applied, so the checks below run only after
        // that.
        assertTrue(waitUntil(() -> sent[0] != null));
        assertEquals("ca-app-pub-1/2", AppConfig.getAdChaId());
        assertEquals("Player", RemoteConfig.promoApp.title);
        assertEquals(Arrays.asList("a.example", "b.example"), StringCipher.notSupportUrls);
        StringBuilder shown = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            shown.append(AppConfig.shouldShowAd(AppConfig.adTypeLogo) ? i : "-");
        }
        assertEquals("1-3---", shown.toString());
    }

    @Test
    public void malformedContentAppliesNothingAndABlockedAppAsksNothing() throws Exception {
        // A JSON body cut off midway; the parse failure must leave a_cha unsaved.
        server.enqueue(new MockResponse().setBody("{\"ADMOB_CHA\":\"ca-app-pub-1/2\","));
        RemoteConfig.getInstance().fetchConfig();
        // Waits up to 5 s for the request to arrive; its result is not checked.
        server.takeRequest(5, TimeUnit.SECONDS);
        waitUntil(() -> false); // runs the looper long enough for the response's callback
        assertFalse(PreferenceUtils.getPreferences(DownloadApp.appContext).contains("a_cha"));

        // Writes the blocked flag straight into the shared file that AppStateUtils reads.
        PreferenceUtils.getPreferences(DownloadApp.appContext).edit().putBoolean("app_blocked", true).apply();
        RemoteConfig.getInstance().fetchConfig();
        // Null after 1 s means no request arrived: a blocked app does not ask the server.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }
}

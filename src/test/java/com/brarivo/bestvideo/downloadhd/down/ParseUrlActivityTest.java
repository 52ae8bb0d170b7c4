/*
 * Drives ParseUrlActivity against a MockWebServer: each test queues the page response, then the
 * file response, in the order the app makes its requests. openRow starts the screen and waits for
 * the single row. onWifi sets the network type that the tap sees. downloaded rebuilds the path
 * that the download must write. The last test calls VideoLinkFetcher directly to check the empty,
 * error and repeated-URL results.
 */
package com.brarivo.bestvideo.downloadhd.down;

import static com.brarivo.bestvideo.downloadhd.Async.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarivo.bestvideo.downloadhd.Fragment.AgentWebFragment;
import com.brarivo.bestvideo.downloadhd.R;
import com.brarivo.bestvideo.downloadhd.model.VideoModel;
import com.brarivo.bestvideo.downloadhd.remote.VideoLinkFetcher;
import com.brarivo.bestvideo.downloadhd.utils.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParseUrlActivityTest {
    /**
     * A fresh server for each test, started in setUp and shut down in tearDown; it answers
     * requests in the order responses were enqueued, whatever the path.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        // Lets ButterKnife's debouncer re-enable taps, which it does through a posted task.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    /**
     * Wraps src in a /video_redirect/ link, the form that the tests expect the fetcher to turn
     * into a row; src is inserted as given, so the caller chooses any percent-encoding.
     */
    private String page(String src) {
        return "<html><a href=\"/video_redirect/?src=" + src + "\">video</a></html>";
    }

    /** Starts the screen on a page whose link points at the server's file; returns its first row. */
    private View openRow(ParseUrlActivity[] started, String src) throws Exception {
        // Queued before the activity starts, because onCreate asks for the page straight away.
        server.enqueue(new MockResponse().setBody(page(src)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParseUrlActivity.class)
                .putExtra("url", server.url("/page").toString()).putExtra("title", "Cat");
        ParseUrlActivity activity = Robolectric.buildActivity(ParseUrlActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.parse_list);
        // Exactly one row is expected because the page holds one link; the assert fails once
        // waitUntil gives up.
        assertTrue(waitUntil(() -> list.getChildCount() == 1));
        // The activity is handed back through the array because the method already returns the
        // row.
        started[0] = activity;
        return list.getChildAt(0);
    }

    private void onWifi(boolean wifi) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both states are connected, so isNetworkConnected stays true and only isWifiConnected
        // changes with the type.
        int type = wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private File downloaded(View row) {
        // Reads the model the row is bound to through its ViewHolder; the extension is fixed to
        // .mp4 because every test link points at clip.mp4.
        VideoModel model = ((ParseUrlAdapter.ViewHolder) ((RecyclerView) row.getParent()).getChildViewHolder(row)).model;
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                Md5Util.md5(model.name + model.quality) + ".mp4");
    }

    @Test
    public void pageLinkBecomesARowAndATapOnWifiDownloadsItWithTheCookie() throws Exception {
        ParseUrlActivity[] activity = new ParseUrlActivity[1];
        // Here the colon is percent-encoded and in the next test it is left raw, so both forms of
        // src must lead to the same file URL.
        View row = openRow(activity, server.url("/clip.mp4").toString().replace(":", "%3A"));
        assertEquals("MP4", ((TextView) row.findViewById(R.id.down_format)).getText().toString());
        assertEquals("...", ((TextView) row.findViewById(R.id.down_quality)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageview_ne).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imageview_star).getVisibility());

        onWifi(true);
        // Set before the tap, since the download request must carry it as its Cookie header.
        AgentWebFragment.cookie = "sid=42";
        // The page response is already used up, so this one answers the download.
        server.enqueue(new MockResponse().setBody("video bytes"));
        row.findViewById(R.id.down_click).performClick();
        File file = downloaded(row);
        // 11 is the length of "video bytes".
        assertTrue(waitUntil(() -> file.length() == 11));
        // The first recorded request is the page, so the second must be the download.
        server.takeRequest();
        RecordedRequest download = server.takeRequest();
        assertEquals("/clip.mp4", download.getPath());
        assertEquals("sid=42", download.getHeader("Cookie"));
        // Checked after the file is complete; by then the red dot is expected to be visible.
        assertEquals(View.VISIBLE, activity[0].redTipImageView.getVisibility());
    }

    @Test
    public void offWifiTheDialogAsksFirstAndItsConfirmDownloads() throws Exception {
        View row = openRow(new ParseUrlActivity[1], server.url("/clip.mp4").toString());
        // Switched after the row appears, since the tap reads the network state at click time.
        onWifi(false);
        server.enqueue(new MockResponse().setBody("video"));
        row.findViewById(R.id.down_click).performClick();
        // Read right after the click with no looper run in between, so the click handler must
        // create the dialog synchronously.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Still only the page request: nothing is downloaded until the dialog is confirmed.
        assertEquals(1, server.getRequestCount());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File file = downloaded(row);
        // 5 is the length of "video".
        assertTrue(waitUntil(() -> file.length() == 5));
    }

    @Test
    public void anEmptyLinkShowsTheErrorToast() throws Exception {
        // An empty src gives a row with an empty link, and no file response is queued.
        View row = openRow(new ParseUrlActivity[1], "");
        onWifi(true);
        row.findViewById(R.id.down_click).performClick();
        // Read right after the click, so the toast must be shown synchronously in the click
        // handler.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_error),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fetcherGivesEmptyForNoLinkNullForAnErrorAndAsksEachUrlOnce() throws Exception {
        // Each callback adds its models list, null included, so the size counts callbacks and the
        // index follows the order they arrive in.
        List<List<VideoModel>> results = new ArrayList<>();
        VideoLinkFetcher fetcher = new VideoLinkFetcher();
        // Two responses are queued: the no-link page answers /plain and the 500 answers /broken,
        // because MockWebServer hands them out in order, not by path.
        server.enqueue(new MockResponse().setBody("<html>no video</html>"));
        server.enqueue(new MockResponse().setResponseCode(500));
        fetcher.parse(server.url("/plain").toString(), "t", (url, models) -> results.add(models));
        assertTrue(waitUntil(() -> results.size() == 1));
        // The repeated /plain call makes no request and no callback ahead of the /broken one, so
        // the second result is the null from /broken.
        fetcher.parse(server.url("/plain").toString(), "t", (url, models) -> results.add(models));
        fetcher.parse(server.url("/broken").toString(), "t", (url, models) -> results.add(models));
        assertTrue(waitUntil(() -> results.size() == 2));
        // A readable page with no link gives an empty list, not null.
        assertEquals(0, results.get(0).size());
        assertNull(results.get(1));
        // Two requests for three parse calls: the repeat of /plain was never sent.
        assertEquals(2, server.getRequestCount());
    }
}

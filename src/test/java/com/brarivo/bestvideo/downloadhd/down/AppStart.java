/*
 * A manual run that opens ParseUrlActivity on the page given by -Durl. It waits for rows and, when
 * a config address is set, for the promo app, then prints each row. With -Dtap it also taps one
 * row, confirms any dialog and waits for the downloaded file.
 */
package com.brarivo.bestvideo.downloadhd.down;

import static com.brarivo.bestvideo.downloadhd.Async.waitUntil;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarivo.bestvideo.downloadhd.R;
import com.brarivo.bestvideo.downloadhd.model.AppConfig;
import com.brarivo.bestvideo.downloadhd.model.VideoModel;
import com.brarivo.bestvideo.downloadhd.remote.RemoteConfig;
import com.brarivo.bestvideo.downloadhd.utils.Md5Util;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start, not part of the default test run: the app in Robolectric, its host here.
 * -Durl and -Dtitle give the page, -Dokgo.server the config's address, -Dtap=N taps row N.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // url and title come straight from system properties, with no check; an unset property
        // gives a null extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParseUrlActivity.class)
                .putExtra("url", System.getProperty("url")).putExtra("title", System.getProperty("title"));
        ParseUrlActivity activity = Robolectric.buildActivity(ParseUrlActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.parse_list);
        // Without okgo.server the wait needs only rows, so promoApp may still be null when it
        // prints.
        boolean config = System.getProperty("okgo.server") != null;
        // The result of waitUntil is ignored: after about 5 s the run goes on and prints whatever
        // is there, possibly zero rows.
        waitUntil(() -> list.getChildCount() > 0 && (!config || RemoteConfig.promoApp != null));
        System.out.println("Remote config: ad id " + AppConfig.getAdChaId() + ", promo app "
                + (RemoteConfig.promoApp == null ? "none" : RemoteConfig.promoApp.title));
        System.out.println(list.getChildCount() + " download option(s)");
        // getChildCount counts only the rows laid out on screen, so a long list can print fewer
        // rows than the adapter holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The [new] and [star] marks come from the two icons' visibility, and the button text
            // ends the line.
            System.out.println("  row " + i + ": " + text(row, R.id.down_format) + " " + text(row, R.id.down_quality)
                    + (row.findViewById(R.id.imageview_ne).getVisibility() == View.VISIBLE ? " [new]" : "")
                    + (row.findViewById(R.id.imageview_star).getVisibility() == View.VISIBLE ? " [star]" : "")
                    + " [" + text(row, R.id.down_click) + "]");
        }
        if (System.getProperty("tap") == null) {
            return;
        }
        // An index outside the laid-out rows makes getChildAt return null, and the click below
        // then throws; a non-number throws NumberFormatException.
        View row = list.getChildAt(Integer.parseInt(System.getProperty("tap")));
        row.findViewById(R.id.down_click).performClick();
        // Null when the tap raised no dialog; in that case the download is expected to start
        // directly.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            ShadowAlertDialog shown = org.robolectric.Shadows.shadowOf(dialog);
            System.out.println("Dialog: " + shown.getTitle() + " / " + shown.getMessage() + " -> "
                    + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
            // In the dialog case, pressing confirm is what starts the download, as the activity
            // test shows.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Rebuilds the expected path from the tapped row's model: the md5 of name plus quality,
        // with the model's ext, in the public Downloads folder.
        VideoModel model = ((ParseUrlAdapter.ViewHolder) list.getChildViewHolder(row)).model;
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                Md5Util.md5(model.name + model.quality) + "." + model.ext);
        // Returns once any bytes have been written, so the printed length may belong to a file
        // that is still being written.
        waitUntil(() -> file.length() > 0);
        System.out.println("Downloaded " + model.downUrl + " to Download/" + file.getName() + " (" + file.length()
                + " bytes); red dot " + (activity.redTipImageView.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
    }

    /**
     * Expects the id to name a TextView in the row; an id that is not in the row makes this throw
     * NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

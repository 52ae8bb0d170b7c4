/*
 * Lists the parsed download options for one link in a RecyclerView and starts a download when a
 * row is tapped. The adapter inflates downurl_item rows and gives each ViewHolder the VideoModel
 * at its position. The holder shows the format, size or quality, plus the first-row and bigest
 * markers. A tap runs startDown, which checks connectivity and asks for confirmation when not on
 * wifi. addDownloadTask then passes the model to DownloadHelper and flags the new task on the
 * activity's toolbar.
 */
package com.brarivo.bestvideo.downloadhd.down;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarivo.bestvideo.downloadhd.DownloadApp;
import com.brarivo.bestvideo.downloadhd.R;
import com.brarivo.bestvideo.downloadhd.model.VideoModel;
import com.brarivo.bestvideo.downloadhd.ui.ConfirmDialog;
import com.brarivo.bestvideo.downloadhd.utils.FileSizeUtil;
import com.brarivo.bestvideo.downloadhd.utils.ToastUtil;
import com.brarivo.bestvideo.downloadhd.utils.UserStateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ParseUrlAdapter extends RecyclerView.Adapter<ParseUrlAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * The owning activity supplies the inflater, strings and dialog context, and the toolbar views
     * that addDownloadTask animates.
     */
    private ParseUrlActivity activity;
    /**
     * The list is kept by reference, so outside changes show up after the adapter is notified. A
     * null list shows zero rows.
     */
    private List<VideoModel> videoList;


    public ParseUrlAdapter(ParseUrlActivity activity, List<VideoModel> videoList) {
        this.activity = activity;
        this.videoList = videoList;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ParseUrlAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ParseUrlAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public ParseUrlAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row layout params from the parent without
        // adding it, because RecyclerView adds rows itself.
        View view = inflater.inflate(R.layout.downurl_item, parent, false);
        return new ParseUrlAdapter.ViewHolder(view);
    }

    public void bindItem(ParseUrlAdapter.ViewHolder holder, int position) {
        // The position indexes straight into videoList, so the list must still hold that index
        // when the row is bound.
        holder.bindModel(videoList.get(position), position);
    }


    @Override
    public int getItemCount() {
        return videoList == null ? 0 : videoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.down_quality)
        TextView mQuality;
        @Bind(R.id.down_format)
        TextView mFormat;
        @Bind(R.id.imageview_star)
        ImageView starImage;
        @Bind(R.id.imageview_ne)
        ImageView neImageView;
        /**
         * This is the model last bound to this holder. A tap downloads whatever it refers to at
         * that moment.
         */
        VideoModel model;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A positive byte size takes priority over the quality label. Both markers are set in both
         * branches because holders are reused for other rows. The format text is cleared when ext
         * is empty.
         */
        public void bindModel(VideoModel model, int position) {
            this.model = model;
            if (!TextUtils.isEmpty(model.ext)) {
                // The extension is shown upper-cased, so mp4 appears as MP4.
                mFormat.setText(model.ext.toUpperCase());
            } else {
                mFormat.setText("");
            }
            if (model.size > 0) {
                mQuality.setText(FileSizeUtil.formatFileSize(model.size));
            } else {
                mQuality.setText(model.quality);
            }
            // Only the row bound at position 0 shows the ne marker.
            if (position == 0) {
                neImageView.setVisibility(View.VISIBLE);
            } else {
                neImageView.setVisibility(View.GONE);
            }
            if (model.bigest) {
                starImage.setVisibility(View.VISIBLE);
            } else {
                starImage.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.down_click)
        public void startDown() {
            try {
                // With no network connection the tap does nothing and shows no message.
                if (UserStateUtil.isNetworkConnected(DownloadApp.instance)) {
                    if (UserStateUtil.isWifiConnected(DownloadApp.instance)) {
                        addDownloadTask();
                    } else {
                        // Not on wifi: ask before downloading over mobile data
                        ConfirmDialog.build(activity,
                                activity.getString(R.string.title_liuliang),
                                activity.getString(R.string.desc_liuliang),
                                activity.getString(R.string.continue_download), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        addDownloadTask();
                                    }
                                }).show();
                    }
                }
            } catch (Throwable e) {
                // Any Throwable from the connectivity checks or from building the dialog becomes
                // the download error toast and is not thrown to the click dispatcher.
                ToastUtil.show(DownloadApp.instance, R.string.download_error);
            }
        }

        private void addDownloadTask() {
            try {
                // The analytics event is sent before the URL check, so taps that end in the error
                // toast are counted too.
                MobclickAgent.onEvent(activity, "start_download");
                if (TextUtils.isEmpty(model.downUrl)) {
                    ToastUtil.show(DownloadApp.instance, R.string.download_error);
                    return;
                }
                // No listener is registered; DownloadHelper saves and starts the task on its own.
                DownloadHelper.getInstance().downloadWithDefaults(model);
                // After queuing, the activity's right navigation button shakes and its red tip
                // view is made visible.
                Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
                activity.navigationRightBtn.startAnimation(shake);
                activity.redTipImageView.setVisibility(View.VISIBLE);
            } catch (Throwable e) {
                ToastUtil.show(DownloadApp.instance, R.string.download_error);
            }
        }
    }
}

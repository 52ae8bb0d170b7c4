/*
 * Shows a list whose rows come from VideoLinkFetcher. onCreate wires the RecyclerView to an
 * adapter over videoList, then starts parsing the page named in the intent. The callback appends
 * the options it finds and refreshes the list. The adapter holds this same list object, so
 * appending to videoList is what changes the screen.
 */
package com.brarivo.bestvideo.downloadhd.down;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.brarivo.bestvideo.downloadhd.R;
import com.brarivo.bestvideo.downloadhd.model.VideoModel;
import com.brarivo.bestvideo.downloadhd.remote.VideoLinkFetcher;
import com.brarivo.bestvideo.downloadhd.remote.VideoParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the page named by the "url" and "title" extras and lists its download options.
 */
public class ParseUrlActivity extends Activity {
    View navigationRightBtn;
    ImageView redTipImageView;
    /**
     * Final and passed to the adapter by reference, so change its contents rather than building a
     * new list.
     */
    private final List<VideoModel> videoList = new ArrayList<>();
    private ParseUrlAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parse_url);
        navigationRightBtn = findViewById(R.id.navigation_right_btn);
        redTipImageView = findViewById(R.id.red_tip);
        RecyclerView recyclerView = findViewById(R.id.parse_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created before parse is called, so the callback always has an adapter to notify.
        adapter = new ParseUrlAdapter(this, videoList);
        recyclerView.setAdapter(adapter);

        new VideoLinkFetcher().parse(getIntent().getStringExtra("url"), getIntent().getStringExtra("title"),
                new VideoParser.ParseCallback() {
                    @Override
                    public void onParsed(String baseUrl, List<VideoModel> models) {
                        // On a failed read the list simply stays empty and no message is shown; an
                        // empty result adds no rows either.
                        if (models != null) {
                            videoList.addAll(models);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}

/*
 * Covers VideoModel's three constructors and the helpers that build file names and row text.
 */
package com.brarivo.bestvideo.downloadhd.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brarivo.bestvideo.downloadhd.utils.FileSizeUtil;
import com.brarivo.bestvideo.downloadhd.utils.Md5Util;
import com.brarivo.bestvideo.downloadhd.utils.StringCipher;
import com.brarivo.bestvideo.downloadhd.utils.TextCleaner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoModelTest {

    @Test
    public void urlConstructorsNameTheVideoAfterTitleAndFile() {
        // The constructor taking a numeric size names the model title_filename, here Cat plus
        // clip.mp4, and sets quality to X.
        VideoModel sized = new VideoModel("http://host/v/clip.mp4", "http://host/page", "Cat", "mp4", 2048);
        assertEquals("Cat_clip.mp4", sized.name);
        assertEquals("X", sized.quality);
        assertEquals(2048L, sized.size);
        // The constructor taking a quality label leaves the name empty when the title is empty,
        // and keeps the label as the quality.
        VideoModel labelled = new VideoModel("http://host/v/clip.mp4", "http://host/page", "", "mp4", "720p");
        assertEquals("", labelled.name);
        assertEquals("720p", labelled.quality);
        assertEquals("http://host/page", labelled.siteUrl);
    }

    @Test
    public void jsonConstructorReadsItsKeysAndCleansTheName() throws Exception {
        // Each key goes through decode, which gives it back unchanged, so the JSON carries the
        // keys exactly as written.
        JSONObject json = new JSONObject()
                .put(StringCipher.decode("atitlena!?me"), " a/b:c?\n ")
                .put(StringCipher.decode("aacamcadd!?ress"), "http://host/v.mp4")
                .put(StringCipher.decode("aicliss!?"), 1536)
                .put(StringCipher.decode("koaiclt!?"), "mp4");
        // The name value shows the cleaning: " a/b:c?\n " loses its slash, colon, question mark
        // and newline, and is trimmed to abc.
        VideoModel model = new VideoModel(json);
        assertEquals("abc", model.name);
        assertEquals("http://host/v.mp4", model.downUrl);
        assertEquals(1536L, model.size);
        // The JSON has no quality key, which gives an empty quality; bigest stays false.
        assertEquals("", model.quality);
        assertEquals("mp4", model.ext);
        assertFalse(model.bigest);
    }

    @Test
    public void fileNameAndRowTextHelpers() {
        // A fixed digest of "a" followed by "720p", name plus quality as the file names join them.
        assertEquals("555ca57cccce3eb2a4d9e2667cb7b3d4", Md5Util.md5("a720p"));
        assertEquals("", TextCleaner.clean(null));
        assertEquals("512B", FileSizeUtil.formatFileSize(512));
        assertEquals("1.50KB", FileSizeUtil.formatFileSize(1536));
        // 5 × 1024³ bytes is divided three times down to 5.00 and stops at GB.
        assertEquals("5.00GB", FileSizeUtil.formatFileSize(5L * 1024 * 1024 * 1024));
    }
}

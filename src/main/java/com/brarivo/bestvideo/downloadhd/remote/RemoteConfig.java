/*
 * Fetches a remote JSON configuration and spreads its values into shared preferences, static
 * AppConfig fields, the static URL lists on StringCipher and the static promoApp. fetchConfig
 * sends the request unless AppStateUtils reports the app as blocked. On success the body is
 * decoded by StringCipher and parsed, then applied in a fixed order: parseCounters, then ad unit
 * ids and single settings, then parseUrlLists and parseAppInfo. Most AppConfig values are replaced
 * only when the server sends a non-empty string or a non-zero number, so values already held
 * survive missing keys. parseAppInfo ends by sending the local broadcast "com.loadconfig" so
 * listeners can read the new promoApp.
 */
package com.brarivo.bestvideo.downloadhd.remote;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.brarivo.bestvideo.downloadhd.DownloadApp;
import com.brarivo.bestvideo.downloadhd.model.AppConfig;
import com.brarivo.bestvideo.downloadhd.model.ParsedInfo;
import com.brarivo.bestvideo.downloadhd.utils.AppStateUtils;
import com.brarivo.bestvideo.downloadhd.utils.PreferenceUtils;
import com.brarivo.bestvideo.downloadhd.utils.StringCipher;
import com.brarivo.bestvideo.downloadhd.utils.VersionUtils;
import com.google.errorreport.ErrorReporter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Load remote's config interface
 */
public class RemoteConfig {
    /**
     * Private so that instances come only from getInstance.
     */
    private RemoteConfig() {

    }

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static RemoteConfig instance;

    /**
     * Stays null until a response carries an "app" object. Each such response replaces it with a
     * new object.
     */
    public static ParsedInfo promoApp;

    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public void fetchConfig() {
        // A blocked state sends no request, so every setting from an earlier fetch stays in place.
        if (AppStateUtils.isBlocked(DownloadApp.appContext)) {
            return;
        }

        // The request is tagged with this singleton so OkGo can cancel it by that tag. The result
        // arrives later in the callback, and fetchConfig returns before any setting changes.
        OkGo.<String>get(StringCipher.decode("FpcGFzaHR0cHM6Ly9hLmFpcGFzZXIuY29tL2Nvbi!?9wZzI=")).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A null response is ignored and nothing is changed.
                if (null == response) {
                    return;
                }
                // The body is decoded before parsing. If decoding yields an empty string, no
                // setting changes.
                String content = StringCipher.decode(response.body());
                if (!TextUtils.isEmpty(content)) {
                    try {
                        // parses server response json

                        JSONObject config = new JSONObject(content);

                        // parseCounters catches every Throwable itself, so a failure in it cannot
                        // stop the steps that follow.
                        parseCounters(config);

                        // Unlike the AppConfig fields below, these preference writes have no
                        // guard. optString returns "" for an absent key, so a response without a
                        // key clears the stored value.
                        PreferenceUtils.save(DownloadApp.appContext, "a_id", config.optString("ADMOB_ID"));
                        PreferenceUtils.save(DownloadApp.appContext, "a_banner", config.optString("ADMOB_BANNER"));
                        PreferenceUtils.save(DownloadApp.appContext, "a_kai", config.optString("ADMOB_KAI"));
                        PreferenceUtils.save(DownloadApp.appContext, "a_cha", config.optString("ADMOB_CHA"));
                        PreferenceUtils.save(DownloadApp.appContext, "down_hos", config.optString(""));
                        PreferenceUtils.save(DownloadApp.appContext, "a_cha_eixt", config.optString("ADMOB_CHA_EXiT"));
                        PreferenceUtils.save(DownloadApp.appContext, "a_cha_tip", config.optString("ADMOB_CHA_TIP"));
                        PreferenceUtils.save(DownloadApp.appContext, "a_cha_videoplay", config.optString("ADMOB_CHA_VIDEOPLAY"));
                        // The logo ad unit id is replaced only when the response gives a non-empty
                        // value; otherwise the current AppConfig value is kept.
                        if (!TextUtils.isEmpty(config.optString("ME_ADMOB_CHA_LOGO"))) {
                            AppConfig.logoAdUnitId = config.optString("ME_ADMOB_CHA_LOGO");
                        }
                        // parse the ad unit id
                        if (!TextUtils.isEmpty(config.optString("ME_ADMOB_CHA_FILEMANAGER_BACK"))) {
                            AppConfig.fileManagerBackAdUnitId = config.optString("ME_ADMOB_CHA_FILEMANAGER_BACK");
                        }
                        // parse the ad unit id
                        if (!TextUtils.isEmpty(config.optString("ME_ADMOB_NATIVE_PARSEACTIVITY"))) {
                            AppConfig.parseNativeAdUnitId = config.optString("ME_ADMOB_NATIVE_PARSEACTIVITY");
                        }

                        // optInt returns 0 for an absent or non-numeric key. Only positive values
                        // are taken: a ratespace of -1 or 0 leaves rateSpace unchanged.
                        int mod = config.optInt("ratespace");
                        if (mod > 0) {
                            AppConfig.rateSpace = mod;
                        }

                        // app demo url
                        String url = config.optString("demo_url");
                        if (!TextUtils.isEmpty(url)) {
                            AppConfig.demoUrl = url;
                        }
                        // key
                        String key = config.optString("ke");
                        if (!TextUtils.isEmpty(key)) {
                            AppConfig.apiKey = key;
                        }
                        // host url
                        String hosturl = config.optString("dhos");
                        if (!TextUtils.isEmpty(hosturl)) {
                            AppConfig.hostUrl = hosturl;
                        }
                        // Worked example: CVERSION 42 on an installed version code of 42 sets
                        // lastUpdateTime to FFS, or to 0 if FFS is absent. On version code 41 it
                        // is set to 0.
                        int version = config.optInt("CVERSION");

                        if (VersionUtils.getVersionCode(DownloadApp.appContext) == version) {
                            AppConfig.lastUpdateTime = config.optLong("FFS");
                        } else {
                            AppConfig.lastUpdateTime = 0;
                        }

                        // The URL lists and the promo app are applied last, once every scalar
                        // setting is in place.
                        parseUrlLists(config);
                        parseAppInfo(config);

                    } catch (JSONException e) {
                        // Only the JSONObject constructor can throw here, because the opt getters
                        // return defaults instead of throwing. Malformed content is therefore
                        // reported, and no setting changes.
                        ErrorReporter.report(e);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed request falls through to the default handling, so the current
                // configuration stays as it is.
                super.onError(response);
            }
        });

    }

    /**
     * Each of the four arrays is handled in the same way. An array that is present and non-empty
     * clears the matching StringCipher list and refills it with each element's "url". An absent or
     * empty array keeps the old list, so sending [] cannot empty a list. An element that is not an
     * object is reported and skipped, and the rest are still added. An object without "url" adds
     * "".
     */
    private void parseUrlLists(final JSONObject config) {
        JSONArray nativeLoadUrls = config.optJSONArray("nativeLoadUrls");

        if (nativeLoadUrls != null && nativeLoadUrls.length() > 0) {
            StringCipher.nativeLoadUrls.clear();

            for (int i = 0; i < nativeLoadUrls.length(); i++) {
                try {
                    JSONObject obj = nativeLoadUrls.getJSONObject(i);
                    String url = obj.optString("url");
                    StringCipher.nativeLoadUrls.add(url);
                } catch (JSONException e) {
                    ErrorReporter.report(e);
                }
            }
        }
        JSONArray notSupportUrls = config.optJSONArray("notSupportUrls");

        // Same rule as above: the list is replaced only by a non-empty array.
        if (notSupportUrls != null && notSupportUrls.length() > 0) {
            StringCipher.notSupportUrls.clear();
            for (int i = 0; i < notSupportUrls.length(); i++) {
                try {
                    JSONObject obj = notSupportUrls.getJSONObject(i);
                    String url = obj.optString("url");
                    StringCipher.notSupportUrls.add(url);
                } catch (JSONException e) {
                    ErrorReporter.report(e);
                }
            }
        }

        JSONArray notJianceUrls = config.optJSONArray("notJianceUrls");

        // Same rule: an absent or empty array keeps the current list.
        if (notJianceUrls != null && notJianceUrls.length() > 0) {
            StringCipher.notJianceUrls.clear();
            for (int i = 0; i < notJianceUrls.length(); i++) {
                try {
                    JSONObject obj = notJianceUrls.getJSONObject(i);
                    String url = obj.optString("url");
                    StringCipher.notJianceUrls.add(url);
                } catch (JSONException e) {
                    ErrorReporter.report(e);
                }
            }
        }

        JSONArray onlyShowFirst = config.optJSONArray("onlyShowFirst");

        // Same rule applies to the onlyShowFirst list.
        if (onlyShowFirst != null && onlyShowFirst.length() > 0) {
            StringCipher.onlyShowFirst.clear();
            for (int i = 0; i < onlyShowFirst.length(); i++) {
                try {
                    JSONObject obj = onlyShowFirst.getJSONObject(i);
                    String url = obj.optString("url");
                    StringCipher.onlyShowFirst.add(url);
                } catch (JSONException e) {
                    ErrorReporter.report(e);
                }
            }
        }
    }

    /**
     * Each counter is copied into AppConfig only when optInt gives a non-zero value. Because
     * optInt gives 0 for absent keys, missing keys keep their current values, and the server
     * cannot set any counter to 0. Any Throwable is swallowed, so values already assigned before a
     * failure stay assigned.
     */
    private void parseCounters(final JSONObject config) {
        try {
            if (config.optInt("AD_DAY_ALLOW_CLICK_COUNT") != 0) {
                AppConfig.adClickLimit = config.optInt("AD_DAY_ALLOW_CLICK_COUNT");
            }
            if (config.optInt("AD_CHA_DAYMAX_APPEXIT") != 0) {
                AppConfig.appExitLimit = config.optInt("AD_CHA_DAYMAX_APPEXIT");
            }
            if (config.optInt("AD_CHA_SPACE_APPEXIT") != 0) {
                AppConfig.appExitInterval = config.optInt("AD_CHA_SPACE_APPEXIT");
            }
            if (config.optInt("AD_CHA_STARTCOUNT_APPEXIT") != 0) {
                AppConfig.appExitMin = config.optInt("AD_CHA_STARTCOUNT_APPEXIT");
            }

            if (config.optInt("AD_CHA_DAYMAX_LOGO") != 0) {
                AppConfig.logoLimit = config.optInt("AD_CHA_DAYMAX_LOGO");
            }
            if (config.optInt("AD_CHA_SPACE_LOGO") != 0) {
                AppConfig.logoInterval = config.optInt("AD_CHA_SPACE_LOGO");
            }
            if (config.optInt("AD_CHA_STARTCOUNT_LOGO") != 0) {
                AppConfig.logoMin = config.optInt("AD_CHA_STARTCOUNT_LOGO");
            }


            if (config.optInt("AD_CHA_DAYMAX_DOWNCLICK") != 0) {
                AppConfig.downClickLimit = config.optInt("AD_CHA_DAYMAX_DOWNCLICK");
            }
            if (config.optInt("AD_CHA_SPACE_DOWNCLICK") != 0) {
                AppConfig.downClickInterval = config.optInt("AD_CHA_SPACE_DOWNCLICK");
            }
            if (config.optInt("AD_CHA_STARTCOUNT_DOWNCLICK") != 0) {
                AppConfig.downClickMin = config.optInt("AD_CHA_STARTCOUNT_DOWNCLICK");
            }

            if (config.optInt("AD_CHA_DAYMAX_ADDTASK") != 0) {
                AppConfig.addTaskLimit = config.optInt("AD_CHA_DAYMAX_ADDTASK");
            }
            if (config.optInt("AD_CHA_SPACE_ADDTASK") != 0) {
                AppConfig.addTaskInterval = config.optInt("AD_CHA_SPACE_ADDTASK");
            }
            if (config.optInt("AD_CHA_STARTCOUNT_ADDTASK") != 0) {
                AppConfig.addTaskMin = config.optInt("AD_CHA_STARTCOUNT_ADDTASK");
            }

            if (config.optInt("AD_CHA_DAYMAX_VIDEOPLAYER") != 0) {
                AppConfig.videoPlayerLimit = config.optInt("AD_CHA_DAYMAX_VIDEOPLAYER");
            }
            if (config.optInt("AD_CHA_SPACE_VIDEOPLAYER") != 0) {
                AppConfig.videoPlayerInterval = config.optInt("AD_CHA_SPACE_VIDEOPLAYER");
            }
            if (config.optInt("AD_CHA_STARTCOUNT_VIDEOPLAYER") != 0) {
                AppConfig.videoPlayerMin = config.optInt("AD_CHA_STARTCOUNT_VIDEOPLAYER");
            }

            if (config.optInt("AD_CHA_DAYMAX_FILEMANAGER_BACK") != 0) {
                AppConfig.fileManagerBackLimit = config.optInt("AD_CHA_DAYMAX_FILEMANAGER_BACK");
            }
            if (config.optInt("AD_CHA_SPACE_FILEMANAGER_BACK") != 0) {
                AppConfig.fileManagerBackInterval = config.optInt("AD_CHA_SPACE_FILEMANAGER_BACK");
            }
            if (config.optInt("AD_CHA_STARTCOUNT_FILEMANAGER_BACK") != 0) {
                AppConfig.fileManagerBackMin = config.optInt("AD_CHA_STARTCOUNT_FILEMANAGER_BACK");
            }


            // The same non-zero rule covers these dialog, ad and type settings.
            if (config.optInt("NO_VIDEO_SHOW_DIALOG") != 0) {
                AppConfig.noVideoShowDialog = config.optInt("NO_VIDEO_SHOW_DIALOG");
            }
            if (config.optInt("NO_VIDEO_SHOW_AD") != 0) {
                AppConfig.noVideoShowAd = config.optInt("NO_VIDEO_SHOW_AD");
            }

            if (config.optInt("AD_DAY_ALLOW_CLICK_COUNT") != 0) {
                AppConfig.adClickLimit = config.optInt("AD_DAY_ALLOW_CLICK_COUNT");
            }
            if (config.optInt("RATE_DAY_TIME_COUNT") != 0) {
                AppConfig.rateDayTimeCount = config.optInt("RATE_DAY_TIME_COUNT");
            }
            if (config.optInt("PRN_TYPE") != 0) {
                AppConfig.prnType = config.optInt("PRN_TYPE");
            }
            if (config.optInt("NX_TYPE") != 0) {
                AppConfig.nxType = config.optInt("NX_TYPE");
            }
            if (config.optInt("NY_TYPE") != 0) {
                AppConfig.nyType = config.optInt("NY_TYPE");
            }
            if (config.optInt("INS_TYPE") != 0) {
                AppConfig.insType = config.optInt("INS_TYPE");
            }
            if (config.optInt("FB_TYPE") != 0) {
                AppConfig.fbType = config.optInt("FB_TYPE");
            }
            if (config.optInt("DA_TYPE") != 0) {
                AppConfig.daType = config.optInt("DA_TYPE");
            }
            if (config.optInt("VIMEO_TYPE") != 0) {
                AppConfig.vimeoType = config.optInt("VIMEO_TYPE");
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * Builds a new ParsedInfo from the "app" object, and any missing field becomes "". If "app" is
     * absent, promoApp keeps its previous value and no broadcast is sent. Any Throwable is
     * swallowed.
     */
    private void parseAppInfo(final JSONObject config) {


        try {
            JSONObject obj = config.optJSONObject("app");
            if (null != obj) {
                // The object is replaced rather than mutated, so receivers of the broadcast read
                // only this fetch's values.
                promoApp = new ParsedInfo();
                promoApp.image = obj.optString("image");
                promoApp.title = obj.optString("title");
                promoApp.url = obj.optString("url");
                // The broadcast is sent only after all three fields are set, so receivers never
                // see a partly filled promoApp.
                LocalBroadcastManager.getInstance(DownloadApp.appContext).sendBroadcast(new Intent("com.loadconfig"));
            }

        } catch (Throwable t) {
            // ignore
        }
    }

}

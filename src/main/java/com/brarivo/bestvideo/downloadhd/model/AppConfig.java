/*
 * Holds app-wide ad and parsing settings as mutable static fields with default values, and decides
 * when ads may be shown. The ad id getters read preferences and fall back to a fixed id when the
 * stored value is missing or empty. Ad clicks are counted under a key built from today's date:
 * canShowAd compares that count with adClickLimit, and recordAdClick increments it. shouldShowAd
 * first applies that gate, then gives each ad type its own counter and min, limit and interval
 * settings, and checkDayCount advances that counter and decides.
 */
package com.brarivo.bestvideo.downloadhd.model;

import android.text.TextUtils;

import com.brarivo.bestvideo.downloadhd.DownloadApp;
import com.brarivo.bestvideo.downloadhd.utils.AdPrefixUtil;
import com.brarivo.bestvideo.downloadhd.utils.PreferenceUtils;
import com.logging.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppConfig {
    public static String encodedSetting = "MSlicyaHR0cHM6Ly92aW1lby5jb20vM!?TE4MzMwNjg0";
    /**
     * The Min, Limit and Interval fields of each ad type reach checkDayCount through shouldShowAd.
     * For example, addTask with min 1, interval 3 and limit 20 allows counts 1, 4, 7, 10, 13, 16
     * and 19.
     */
    public static int addTaskLimit = 20;
    public static int appExitLimit = 20;
    public static int fileManagerBackLimit = 20;
    public static int appExitInterval = 1;
    public static String encodedExtraSetting = "66mmcae1ff6c4ef392bb!?b56a!?338ee1cee65e27";
    public static int fileManagerBackMin = 2;
    public static int logoMin = 2;
    /**
     * The adType fields are the codes shouldShowAd compares against. With these defaults they are
     * distinct (appExit 1, logo 2, downClick 3, addTask 4, videoPlayer 5, fileManagerBack 6), so
     * each code selects one branch.
     */
    public static int adTypeDownClick = 3;
    public static int videoPlayerMin = 2;
    public static int adPriority = 4;
    public static int adSwitch = 1;
    public static int downClickMin = 1;
    public static int adRetryLimit = 3;
    public static String defaultAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    /**
     * This is the daily click ceiling: canShowAd turns false once today's count reaches 5, and
     * recordAdClick exits on the click after that.
     */
    public static int adClickLimit = 5;
    public static int adMode = 1;
    public static int adTypeVideoPlayer = 5;
    public static int adTypeFileManagerBack = 6;
    public static int adLevel = 1;
    public static int videoPlayerInterval = 3;
    public static int adTypeAppExit = 1;
    public static String backupAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    public static int adTypeAddTask = 4;
    public static int adOption = 1;
    public static int downClickLimit = 20;
    public static String hostUrl = "www.videoparser.example/parse";
    public static int adChannel = 1;
    public static int adStyle = 1;
    public static String fallbackAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    public static int adTypeLogo = 2;
    public static int fileManagerBackInterval = 3;
    public static int logoInterval = 3;
    public static int adSource = 1;
    public static int addTaskInterval = 3;
    public static int downClickInterval = 1;
    public static int adVersion = 1;
    public static int adState = 1;
    public static int addTaskMin = 1;
    public static int appExitMin = 1;
    public static long lastUpdateTime = 1543078888000L;
    /**
     * Fields from here that have no initializer start as 0 or null until they are assigned.
     */
    public static int noVideoShowAd;
    public static int videoPlayerLimit = 20;
    public static int logoLimit = 20;
    public static String logoAdUnitId;
    public static String fileManagerBackAdUnitId;
    public static String parseNativeAdUnitId;
    public static String demoUrl;
    public static String apiKey;
    public static int rateSpace;
    public static int noVideoShowDialog;
    public static int rateDayTimeCount;
    public static int prnType;
    public static int nxType;
    public static int nyType;
    public static int insType;
    public static int fbType;
    public static int daType;
    public static int vimeoType;

    /**
     * The fallback is used both as the getString default and when the stored value is empty, so an
     * empty stored value also yields the fixed id. The other id getters follow the same pattern.
     */
    public static String getAdAppId() {
        String adUnitId = PreferenceUtils.getPreferences(DownloadApp.instance).getString("a_id", "ca-app-pub-0000000000000000~0000000000");
        if (TextUtils.isEmpty(adUnitId)) {
            return "ca-app-pub-0000000000000000~0000000000";
        }
        return adUnitId;
    }

    public static String getAdOpenId() {
        String adUnitId = PreferenceUtils.getPreferences(DownloadApp.instance).getString("a_kai", "ca-app-pub-0000000000000000/0000000000");
        if (TextUtils.isEmpty(adUnitId)) {
            return "ca-app-pub-0000000000000000/0000000000";
        }
        return adUnitId;
    }

    public static String getAdChaId() {
        String adChaId = PreferenceUtils.getPreferences(DownloadApp.instance).getString("a_cha", "ca-app-pub-0000000000000000/0000000000");
        if (TextUtils.isEmpty(adChaId)) {
            return "ca-app-pub-0000000000000000/0000000000";
        }
        return adChaId;
    }

    public static String getAdChaExitId() {
        // The stored preference key is spelled a_cha_eixt, and any writer must use exactly that
        // key.
        String adUnitId = PreferenceUtils.getPreferences(DownloadApp.instance).getString("a_cha_eixt", "ca-app-pub-0000000000000000/0000000000");
        if (TextUtils.isEmpty(adUnitId)) {
            return "ca-app-pub-0000000000000000/0000000000";
        }
        return adUnitId;
    }

    public static String getAdVideoPlayId() {
        String adUnitId = PreferenceUtils.getPreferences(DownloadApp.instance).getString("a_cha_videoplay", "ca-app-pub-0000000000000000/0000000000");
        if (TextUtils.isEmpty(adUnitId)) {
            return "ca-app-pub-0000000000000000/0000000000";
        }
        return adUnitId;
    }

    public static String getAdChaTipId() {
        String adUnitId = PreferenceUtils.getPreferences(DownloadApp.instance).getString("a_cha_tip", "ca-app-pub-0000000000000000/0000000000");
        if (TextUtils.isEmpty(adUnitId)) {
            return "ca-app-pub-0000000000000000/0000000000";
        }
        return adUnitId;
    }

    // Counts today's ad clicks and exits the app once the limit was already reached
    public static void recordAdClick() {
        // The count is read before it is incremented. With adClickLimit 5, clicks one to five
        // pass; the sixth stores 6, sees 5 >= 5 and calls System.exit.
        int clickCount = PreferenceUtils.getInt(DownloadApp.instance, todayDate() + "ad_click_count", 0);
        PreferenceUtils.putInt(DownloadApp.instance, todayDate() + "ad_click_count", clickCount + 1);
        if (clickCount >= AppConfig.adClickLimit) {
            System.exit(1);
        }
    }

    public static boolean canShowAd() {
        // This reads the same date-keyed counter as recordAdClick without changing it.
        return PreferenceUtils.getInt(DownloadApp.instance, todayDate() + "ad_click_count", 0) < AppConfig.adClickLimit;
    }

    public static String todayDate() {
        // SimpleDateFormat uses the device's default time zone, so the click counter key changes
        // at local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    public static boolean shouldShowAd(int adType) {
        if (!canShowAd()) {
            return false;
        }
        // Once past the click gate, each known type advances its counter whether or not the ad is
        // then allowed.
        if (adType == AppConfig.adTypeAppExit) {
            // Each counter key is AdPrefixUtil's prefix plus a suffix for its type, so different
            // types never share a counter under the same prefix.
            return checkDayCount(AdPrefixUtil.getPrefix() + "cha_appexit", AppConfig.appExitMin, AppConfig.appExitLimit, AppConfig.appExitInterval);
        } else if (adType == AppConfig.adTypeLogo) {
            return checkDayCount(AdPrefixUtil.getPrefix() + "cha_logo", AppConfig.logoMin, AppConfig.logoLimit, AppConfig.logoInterval);
        } else if (adType == AppConfig.adTypeDownClick) {
            return checkDayCount(AdPrefixUtil.getPrefix() + "cha_downclick", AppConfig.downClickMin, AppConfig.downClickLimit, AppConfig.downClickInterval);
        } else if (adType == AppConfig.adTypeAddTask) {
            return checkDayCount(AdPrefixUtil.getPrefix() + "cha_addtask", AppConfig.addTaskMin, AppConfig.addTaskLimit, AppConfig.addTaskInterval);
        } else if (adType == AppConfig.adTypeVideoPlayer) {
            return checkDayCount(AdPrefixUtil.getPrefix() + "cha_videoplayer", AppConfig.videoPlayerMin, AppConfig.videoPlayerLimit, AppConfig.videoPlayerInterval);
        } else if (adType == AppConfig.adTypeFileManagerBack) {
            return checkDayCount(AdPrefixUtil.getPrefix() + "cha_filemanager_back", AppConfig.fileManagerBackMin, AppConfig.fileManagerBackLimit, AppConfig.fileManagerBackInterval);
        }
        // A code that matches no type is allowed whenever the click gate passes.
        return true;
    }

    // Increments the stored count for the key; allows the count equal to the minimum
    // and then every tipMod-th count, never more than tipLimit
    private static boolean checkDayCount(String preFix, int tipMin, int tipLimit, int tipMod) {
        int dayCount = PreferenceUtils.getInt(DownloadApp.instance, preFix, 0);
        // The incremented value is stored before the checks, so refused calls still count toward
        // later decisions.
        dayCount += 1;
        Logger.log(preFix + "dayCount = ", dayCount);
        PreferenceUtils.putInt(DownloadApp.instance, preFix, dayCount);
        // The limit is checked first, so a count above it is refused even when it falls on the
        // interval.
        if (dayCount > tipLimit) {
            Logger.log(preFix + "dayCount not allow 1 ");
            return false;
        } else if (dayCount < tipMin) {
            Logger.log(preFix + "dayCount  allow < ");
            return false;
        } else if (dayCount == tipMin) {
            Logger.log(preFix + "dayCount  allow s ");
            return true;
        } else {
            // For logo (min 2, interval 3, limit 20), counts 2, 5, 8, 11, 14, 17 and 20 are
            // allowed. A tipMod of 0 would throw ArithmeticException here.
            if ((dayCount - tipMin) % tipMod == 0) {
                return true;
            }
            Logger.log(preFix + "dayCount not allow 2 ");
            return false;
        }
    }

}

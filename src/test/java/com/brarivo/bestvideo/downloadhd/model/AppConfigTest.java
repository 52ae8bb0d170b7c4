/*
 * Checks AppConfig's ad counters by setting its public statics and calling its decision methods;
 * these statics and the click count are not fully reset between tests.
 */
package com.brarivo.bestvideo.downloadhd.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarivo.bestvideo.downloadhd.DownloadApp;
import com.brarivo.bestvideo.downloadhd.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void shouldShowAdFollowsMinIntervalAndLimitAndPassesUnknownTypes() {
        AppConfig.logoMin = 2;
        AppConfig.logoInterval = 3;
        AppConfig.logoLimit = 8;
        StringBuilder shown = new StringBuilder();
        // With min 2 and interval 3, calls 1 to 10 show at 2, 5 and 8: the first at the min-th
        // call, then every interval-th call, with 8 also being the limit.
        for (int i = 1; i <= 10; i++) {
            if (AppConfig.shouldShowAd(AppConfig.adTypeLogo)) {
                shown.append(i).append(' ');
            }
        }
        assertEquals("2 5 8 ", shown.toString());
        // An unknown type id such as 99 has no counter and is let through while ads are allowed at
        // all.
        assertTrue(AppConfig.shouldShowAd(99));
    }

    @Test
    public void clicksBelowTheLimitKeepAdsAndReachingItStopsEveryType() {
        AppConfig.adClickLimit = 2;
        AppConfig.recordAdClick();
        assertTrue(AppConfig.canShowAd());
        AppConfig.recordAdClick();
        // Two clicks out of a limit of 2 block every type, even the unknown 99 that passed before.
        assertFalse(AppConfig.canShowAd());
        assertFalse(AppConfig.shouldShowAd(99));
        // Raised back so that later tests are not blocked; the clicks recorded here are not
        // undone.
        AppConfig.adClickLimit = 5;
    }

    @Test
    public void anEmptySavedIdFallsBackToTheDefault() {
        // An empty saved a_cha counts as unset and gives the built-in default id.
        PreferenceUtils.save(DownloadApp.instance, "a_cha", "");
        assertEquals("ca-app-pub-0000000000000000/0000000000", AppConfig.getAdChaId());
        PreferenceUtils.save(DownloadApp.instance, "a_cha", "ca-app-pub-1/2");
        assertEquals("ca-app-pub-1/2", AppConfig.getAdChaId());
    }
}

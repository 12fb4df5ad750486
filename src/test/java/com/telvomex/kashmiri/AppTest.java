/*
 * Robolectric tests for Util's preference helpers, the Retrofit ApiService and the
 * broadcast-to-notification path. They run against AppServer, which startServer launches and whose
 * proxy settings send Util's URLs to it. AppServer keeps its data in static fields, and start()
 * returns early once it is running, so data one test stores may still be there in a later one.
 */
package com.telvomex.kashmiri;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.telvomex.kashmiri.model.Video;
import com.telvomex.kashmiri.notification.MyNewIntentService;
import com.telvomex.kashmiri.notification.MyReceiver;
import com.telvomex.kashmiri.service.ApiClient;
import com.telvomex.kashmiri.service.ApiService;
import com.telvomex.kashmiri.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Call;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opens the same preferences file Util uses, so the ads test can set or clear its keys
     * directly.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(Util.SHARED_PREFS, Context.MODE_PRIVATE);
    /**
     * Built before startServer runs; requests still reach AppServer because the proxy port is read
     * when a request goes out, which the unreachable-server test relies on.
     */
    private final ApiService api = ApiClient.getApiService(Util.BASE_URL);

    @Before
    public void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void keepsUserIdAndYoutubeKey() {
        assertEquals("developer", Util.getYoutubeApiKey(app));
        Util.saveUserId(app, "u7");
        Util.saveYoutubeApiKey(app, "key");
        assertEquals("u7 key", Util.getUserId(app) + " " + Util.getYoutubeApiKey(app));
    }

    @Test
    public void asksForRatingEveryThirdOpenUntilRated() {
        String asked = "";
        for (int i = 0; i < 6; i++) {
            // The count rises before each check, so opens 1 to 6 give n, n, y, n, n, y, asking on
            // the third and sixth opens.
            Util.updateAppOpenCount(app);
            asked += Util.shouldShowRateDialog(app) ? "y" : "n";
        }
        assertEquals("nnynny 6", asked + " " + Util.getAppOpenCount(app));
        // The count is still 6 here, so the rated flag alone must stop the dialog.
        Util.saveAppRatedToTrue(app);
        assertFalse(Util.shouldShowRateDialog(app));
    }

    @Test
    public void showsAdsUnlessHiddenOrBothShareCountsReached() {
        assertTrue(Util.shouldShowAds(app));
        prefs.edit().putInt(Util.VIDEO_SHARE_COUNT, 0).apply();
        assertTrue(Util.shouldShowAds(app));
        prefs.edit().putInt(Util.VIDEO_FB_SHARE_COUNT, 0).apply();
        assertFalse(Util.shouldShowAds(app));
        // clear() drops both share counts first, so this answer depends on ADS_VISIBILITY alone.
        prefs.edit().clear().putBoolean(Util.ADS_VISIBILITY, false).apply();
        assertFalse(Util.shouldShowAds(app));
    }

    @Test
    public void loadsTheFonts() {
        for (String font : List.of(Util.MUKTAVANI_BOLD, Util.MUKTAVANI_SEMIBOLD, Util.MUKTAVANI_MEDIUM))
            assertNotNull(Util.getTypeface(app, font));
    }

    /**
     * Runs the call synchronously and returns only the Gson-decoded body; the HTTP status is never
     * checked.
     */
    private static <T> T get(Call<T> call) throws Exception {
        return call.execute().body();
    }

    private static List<String> titles(Call<? extends List<Video>> call) throws Exception {
        return get(call).stream().map(v -> v.title).collect(Collectors.toList());
    }

    @Test
    public void userIdAndSettings() throws Exception {
        // New devices get "u" plus the user count and known ones get their stored id, so device-1
        // repeats and device-2 differs.
        String user = get(api.getUserId("device-1"));
        assertEquals(user, get(api.getUserId("device-1")));
        assertNotEquals(user, get(api.getUserId("device-2")));
        assertTrue(get(api.getSettings(user, 1)).adsVisibility);
        get(api.updateOnServerThatUserMadeAdFree(user));
        assertFalse(get(api.getSettings(user, 2)).adsVisibility);
    }

    @Test
    public void videoListsArePagedAndFiltered() throws Exception {
        assertEquals(10, get(api.getHomeVideos("u", 0, "")).size());
        // Clips run from v24 down to v1 and even numbers are songs; "SONG" matches regardless of
        // case, and offset 10 skips ten of the twelve songs, leaving 4 and 2.
        assertEquals(List.of("Kashmiri song 4", "Kashmiri song 2"), titles(api.getLatestVideos(10, "SONG")));
        // Subcategory 22 holds the odd clips leaving remainder 2 when divided by three (23, 17, 11
        // and 5); offset 2 keeps 11 and 5.
        assertEquals(List.of("Comedy show 11", "Comedy show 5"), titles(api.getHomeVideosBySubCategoryId(2, 22, "")));
        assertEquals(List.of("Comedy show 3"), titles(api.getHomeVideosByCategoryId(0, 2, "show 3")));
        assertEquals(6, get(api.getHDVideos(0)).size());
        get(api.insertUserVideo("trend", "v3", "2"));
        get(api.insertUserVideo("fan", "v3", "2"));
        assertEquals("v3", get(api.getTrendingVideos(0, "")).get(0).id);
    }

    @Test
    public void categoriesAndSearch() throws Exception {
        assertEquals("Songs", get(api.getCategories()).get(0).name);
        assertEquals(List.of("Comedy show 23", "Comedy show 21"), titles(api.getSearchVideos("u", "SHOW 2", 0)));
    }

    @Test
    public void favouritesAndSuggestions() throws Exception {
        // Setting a favourite toggles it: this call adds v2 and answers true, and the last call
        // removes it again.
        assertTrue(get(api.setFavouriteVideo("fan", "v2", "app")).favourite);
        assertEquals("v2", get(api.getFavouriteVideos("fan", "app")).get(0).id);
        var suggested = get(api.getSuggestedVideos("fan", "v2", 1, "app"));
        // With category 1, the songs, suggestions are the eleven songs other than v2, and v2 is
        // still a favourite at this point.
        assertTrue(suggested.favourite && suggested.videos.size() == 11);
        assertFalse(get(api.setFavouriteVideo("fan", "v2", "app")).favourite);
    }

    @Test
    public void historyAndComments() throws Exception {
        get(api.insertUserVideo("viewer", "v5", "2"));
        get(api.insertUserVideo("viewer", "v8", "1"));
        assertEquals(List.of("Kashmiri song 8", "Comedy show 5"), titles(api.getHistoryVideos("viewer", 0, "app")));
        get(api.addComment("viewer", "Wah!", "v5"));
        get(api.addComment("other", "Shabash", "v5"));
        // Comments return in the order they were added and from every user, so index 1 is the one
        // by other.
        assertEquals("Shabash", get(api.getComments("viewer", "v5")).get(1).comment);
    }

    @Test
    public void adsSeenAreNotShownAgain() throws Exception {
        ApiService ads = ApiClient.getApiService(Util.BASE_URL_FOR_AD);
        String first = get(ads.getAds("watcher", "app")).id;
        get(ads.updateAdsSeen("watcher", "app", first));
        String next = get(ads.getAds("watcher", "app")).id;
        get(ads.updateBackAdsSeen("watcher", "app", next));
        // Marking a1 seen, then a2, moves each ask on to the next unseen ad; seen ads are kept per
        // user.
        assertEquals(List.of("a1", "a2", "a3"), List.of(first, next, get(ads.getAds("watcher", "app")).id));
    }

    /**
     * Sends the broadcast and idles the main looper so MyReceiver runs, then runs the started
     * service by hand, since Robolectric only records started services.
     */
    private List<Notification> broadcast() {
        app.sendBroadcast(new Intent(app, MyReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(MyNewIntentService.class, started).create().handleIntent();
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    // the app's start: a broadcast reaches MyReceiver through the manifest, the service it starts handles its intent
    @Test
    public void notifiesTheNewestUnwatchedVideo() throws Exception {
        Util.saveUserId(app, "listener");
        // The notification names the newest clip the user has not watched; after watching v24,
        // that clip is v23, "Comedy show 23".
        api.insertUserVideo("listener", "v24", "1").execute();
        Notification notification = broadcast().get(0);
        assertEquals("Kashmiri Videos", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Comedy show 23", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void postsNothingWhenTheServerIsUnreachable() throws Exception {
        // With the proxy on port 1 the request fails with an IOException, so nothing is posted;
        // finally restores the port so later tests still reach AppServer.
        String port = System.setProperty("http.proxyPort", "1");
        try {
            assertTrue(broadcast().isEmpty());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}

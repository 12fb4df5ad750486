/*
 * Holds app-wide constants and static helpers that read and write a single private
 * SharedPreferences file, keyed by the constants at the top. The launch counter written by
 * updateAppOpenCount drives shouldShowRateDialog. The share counters, together with the ads flag,
 * decide shouldShowAds. Once the rated flag is saved, it suppresses the rate dialog for good.
 * Every write uses apply, which updates the in-memory preferences at once and persists them to
 * disk in the background.
 */
package com.telvomex.kashmiri.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.telvomex.kashmiri.R;

import static android.content.Context.MODE_PRIVATE;

public class Util {

    public static final String SHARED_PREFS = "sharedPrefs";

    public static final String USER_ID = "userid";

    /**
     * Also appended as the dbname query to most ApiService endpoints.
     */
    public static final String DB_NAME = "spt_kashmiri_videos";

    public static final String APP_OPEN_COUNT = "appOpencount";
    public static final String IS_APP_RATED = "isAppRated";

    public static final String YOUTUBE_API_KEY = "youtubeApi";

    public static final String ADS_VISIBILITY = "adsVisibility";

    public static final String VIDEO_FB_SHARE_COUNT = "videoFbShare";
    public static final String VIDEO_SHARE_COUNT = "videoShare";

    public static final String BASE_URL = "http://appserver.example/appapi/";

    public static final String BASE_URL_FOR_AD ="http://appserver.example/adstack/";


    public static Typeface getTypeface(Context context, String name){
        // Loads a font from the assets fonts folder; for example, passing MUKTAVANI_BOLD resolves
        // to fonts/MuktaVaani-Bold.ttf. A file that is not there makes createFromAsset fail.
        return Typeface.createFromAsset(context.getAssets(), "fonts/"+name);
    }

    public static void saveUserId(Context context, String userId){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(USER_ID,userId);
        editor.apply();
    }

    public static String getUserId(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        return prefs.getString(USER_ID,"");
    }

    public static int getAppOpenCount(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        // Reads with a default of 1, which matches what updateAppOpenCount stores on its first
        // call: it reads a default of 0 and pre-increments it to 1.
        return prefs.getInt(APP_OPEN_COUNT,1);
    }

    public static void updateAppOpenCount(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        int openCount = prefs.getInt(APP_OPEN_COUNT,0);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(APP_OPEN_COUNT,++openCount);
        editor.apply();
    }

    public static String getYoutubeApiKey(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        // When no key has been saved, this falls back to the devname string resource.
        return prefs.getString(YOUTUBE_API_KEY,context.getResources().getString(R.string.devname));
    }

    public static void saveYoutubeApiKey(Context context,String apiKey){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(YOUTUBE_API_KEY,apiKey);
        editor.apply();
    }


    public static boolean shouldShowAds(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        int shareReached = prefs.getInt(VIDEO_SHARE_COUNT,10);
        int fbReached = prefs.getInt(VIDEO_FB_SHARE_COUNT,1);

        boolean shouldShow = true;
        // Ads are switched off only when both stored share counts are zero. With nothing stored,
        // the defaults of 10 and 1 keep shouldShow true.
        if(shareReached==0 &&fbReached==0){
            shouldShow = false;
        }
        boolean showAds=false;
        // This needs both the ADS_VISIBILITY preference (default true) and the ADS_VISIBILITY
        // string resource equal to YES. For example, share counts of 0 and 3 with the resource set
        // to NO still return false.
        if(prefs.getBoolean(ADS_VISIBILITY,true) && shouldShow){
            if(context.getString(R.string.ADS_VISIBILITY).equals("YES")){
                showAds = true;
            }
            return showAds;
        }

        return showAds;
    }

    public static boolean shouldShowRateDialog(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        boolean isAppRated = prefs.getBoolean(IS_APP_RATED,false);
        if(isAppRated){
            return false;
        }
        int appOpenCount = prefs.getInt(APP_OPEN_COUNT,1);
        // Prompts on every third launch: counts of 3, 6 and 9 return true, while the default of 1
        // or counts of 4 and 5 return false.
        if(appOpenCount%3==0){
            return true;
        }
        return false;
    }

    public static void saveAppRatedToTrue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_APP_RATED,true);
        editor.apply();
    }


    public static final String MUKTAVANI_BOLD = "MuktaVaani-Bold.ttf";
    public static final String MUKTAVANI_SEMIBOLD = "MuktaVaani-SemiBold.ttf";
    public static final String MUKTAVANI_MEDIUM = "MuktaVaani-Medium.ttf";
}

/*
 * Declares the backend endpoints as Retrofit GET requests, whose relative paths are resolved
 * against the base URL the Retrofit instance is built with. Each method returns an unexecuted Call
 * that the caller must execute or enqueue, and its body is converted to the declared model type.
 * Most paths carry a fixed dbname query built from the name constant, and the method arguments are
 * appended as further URL-encoded query parameters. The three ad endpoints omit dbname and send
 * the user as uid rather than userid.
 */
package com.telvomex.kashmiri.service;

import com.telvomex.kashmiri.model.Ad;
import com.telvomex.kashmiri.model.Category;
import com.telvomex.kashmiri.model.Comment;
import com.telvomex.kashmiri.model.Favourite;
import com.telvomex.kashmiri.model.Setting;
import com.telvomex.kashmiri.model.Video;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import static com.telvomex.kashmiri.util.Util.DB_NAME;

public interface ApiService {

    /**
     * Interface fields are implicitly public static final, so this is a compile-time constant.
     * That is what lets it be concatenated into the annotation strings below, since Java accepts
     * only constant expressions there.
     */
    String name = DB_NAME;


    @GET("getSettings.php?dbname="+name)
    Call<Setting> getSettings(@Query("userid") String user, @Query("count") int appOpenCount);

    /**
     * offset pages through the results. Unlike the category and subcategory variants below, this
     * call also sends the user id.
     */
    @GET("getHomeVideos.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideos(@Query("userid") String userId,
                                         @Query("offset") int offset,
                                         @Query("filter") String filter);

    @GET("getHomeVideosByCategoryId.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideosByCategoryId(
            @Query("offset") int offset,
            @Query("categoryid") int categoryId,
            @Query("filter") String filter);


    @GET("getHomeVideosBySubCategoryId.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideosBySubCategoryId(
            @Query("offset") int offset,
            @Query("subcategoryid") int subcategoryId,
            @Query("filter") String filter);

    @GET("getCategories.php?dbname="+name)
    Call<ArrayList<Category>> getCategories();

    @GET("getTrendingVideos.php?dbname="+name)
    Call<ArrayList<Video>> getTrendingVideos(@Query("offset") int offset,
                                             @Query("filter") String filter);

    @GET("getLatestVideos.php?dbname="+name)
    Call<ArrayList<Video>> getLatestVideos(@Query("offset") int offset,
                                           @Query("filter") String filter);


    @GET("getHDVideos.php?dbname="+name)
    Call<ArrayList<Video>> getHDVideos(@Query("offset") int offset);

    @GET("getSearchVideos.php?dbname="+name)
    Call<ArrayList<Video>> getSearchVideos(@Query("userid") String user,
                                           @Query("keyword") String keyword,
                                           @Query("offset") int offset);

    @GET("setFavouriteVideo2.php?dbname="+name)
    Call<Favourite> setFavouriteVideo(@Query("userid") String user,
                                      @Query("videoid") String videoId,
                                      @Query("package") String packageName);

    @GET("getFavouriteVideos2.php?dbname="+name)
    Call<ArrayList<Video>> getFavouriteVideos(@Query("userid") String user,
                                              @Query("package") String packageName);

    @GET("getNotificationVideo.php?dbname="+name)
    Call<Video> getNotificationVideo(@Query("userid") String userId);

    /**
     * Call<String> only works if the Retrofit instance has a converter registered that can produce
     * a String, and the same holds for every other String endpoint here.
     */
    @GET("updateVideoError.php?dbname="+name)
    Call<String> updateVideoError(@Query("reason") String reason,
                                  @Query("videoid") String videoId,
                                  @Query("userid") String user);

    @GET("getUserId.php?dbname="+name)
    Call<String> getUserId(@Query("deviceid") String deviceId);

    /**
     * Returns the same Favourite type as setFavouriteVideo, not a list of videos.
     */
    @GET("getSuggestedVideos2.php?dbname="+name)
    Call<Favourite> getSuggestedVideos(@Query("userid") String user,
                                       @Query("videoid") String videoId,
                                       @Query("categoryid") int categoryid,
                                       @Query("package") String packageName);

    /**
     * The comment text travels in the URL query string rather than in a request body, so Retrofit
     * URL-encodes it.
     */
    @GET("addComment.php?dbname="+name)
    Call<String> addComment(@Query("userid") String user,
                            @Query("comment") String comment,
                            @Query("videoid") String videoId);

    @GET("getComments.php?dbname="+name)
    Call<ArrayList<Comment>> getComments(@Query("userid") String user,
                                         @Query("videoid") String videoId);

    @GET("getHistoryVideos2.php?dbname="+name)
    Call<ArrayList<Video>> getHistoryVideos(@Query("userid") String user,
                                            @Query("offset") int offset,
                                            @Query("package") String packageName);

    /**
     * The category id is sent here as a String under catid, whereas getSuggestedVideos sends it as
     * an int under categoryid.
     */
    @GET("insertUserVideo.php?dbname="+name)
    Call<String> insertUserVideo(@Query("userid") String user,
                                 @Query("videoid") String videoId,
                                 @Query("catid") String categoryId);

    /**
     * Returns the raw ResponseBody, so no conversion is applied and whoever consumes the response
     * is responsible for closing the body.
     */
    @GET("updateAdsSeen.php")
    Call<ResponseBody> updateAdsSeen(@Query("uid") String user,
                                     @Query("package") String packageName,
                                     @Query("adid") String adId);

    @GET("updateBackAdsSeen.php")
    Call<ResponseBody> updateBackAdsSeen(@Query("uid") String user,
                                         @Query("package") String packageName,
                                         @Query("adid") String adId);

    @GET("getAdsForVideoApp.php")
    Call<Ad> getAds(@Query("uid") String user,
                    @Query("package") String packageName);

    @GET("saveReview.php?dbname="+name)
    Call<String> saveReview(@Query("userid") String userId,
                            @Query("review") String review);

    @GET("updateOnServerThatUserMadeAdFree.php?dbname="+name)
    Call<String> updateOnServerThatUserMadeAdFree(@Query("userid") String userId);

}

// Stand-in for the app's servers, which can't be had here: an in-memory appapi video server with videos of
// its own, and a plain adstack ad stand-in. Tests start it; the JVM's HTTP proxy sends it Util's URLs.
package com.telvomex.kashmiri;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.stream.Stream;

import static java.util.stream.Collectors.toList;

/**
 * Answers app API calls from static in-memory state: start() runs once, seeding clips v24 down to
 * v1 and binding a loopback server on a free port, then points the JVM's http.proxyHost and
 * http.proxyPort at it. Each request's query is URL-decoded into a map, its path is cut to the
 * last segment without .php, and answer() picks the reply by that name. Gson writes the reply as
 * JSON with status 200, leaving out transient Clip fields, so clips carry only id and title.
 * handle is synchronized, so calls reach the shared collections one at a time.
 */
public class AppServer {

    static class Clip {
        String id, title;
        transient int category, sub;
        transient boolean hd;
    }

    static HttpServer http;
    static Map<String, Clip> clips = new LinkedHashMap<>();  // newest first
    static Map<String, String> users = new HashMap<>();
    static Set<String> adFree = new HashSet<>(), adsSeen = new HashSet<>();
    static List<String[]> watches = new ArrayList<>();  // {userid, videoid}, last first
    static Map<String, Set<String>> favourites = new HashMap<>();
    static List<Map<String, String>> comments = new ArrayList<>();
    static List<String> reports = new ArrayList<>();

    public static synchronized void start() throws IOException {
        if (http != null) return;
        for (int i = 24; i > 0; i--) {
            Clip clip = new Clip();
            clip.id = "v" + i;
            clip.category = 1 + i % 2;
            clip.sub = clip.category * 10 + i % 3;
            clip.title = (clip.category == 1 ? "Kashmiri song " : "Comedy show ") + i;
            clip.hd = i % 4 == 0;
            clips.put(clip.id, clip);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", AppServer::handle);
        http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + http.getAddress().getPort());
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        String call = exchange.getRequestURI().getPath().replaceAll(".*/|\\.php", "");
        byte[] body = new Gson().toJson(answer(call, q)).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static Object answer(String call, Map<String, String> q) {
        String user = q.getOrDefault("userid", q.get("uid")), video = q.get("videoid");
        Stream<Clip> all = clips.values().stream();
        return switch (call) {
            case "getUserId" -> users.computeIfAbsent(q.get("deviceid"), d -> "u" + (users.size() + 1));
            case "getSettings" -> Map.of("youtubeApi", "stub-youtube-key", "adsVisibility", !adFree.contains(user));
            case "updateOnServerThatUserMadeAdFree" -> stored(adFree, user);
            case "getHomeVideos", "getLatestVideos", "getSearchVideos" -> page(all, q);
            case "getHomeVideosByCategoryId" -> page(all.filter(c -> q.get("categoryid").equals("" + c.category)), q);
            case "getHomeVideosBySubCategoryId" -> page(all.filter(c -> q.get("subcategoryid").equals("" + c.sub)), q);
            case "getTrendingVideos" -> page(all.sorted(Comparator.comparing(c -> -watches.stream().filter(w -> w[1].equals(c.id)).count())), q);
            case "getHDVideos" -> page(all.filter(c -> c.hd), q);
            case "getCategories" -> List.of(Map.of("id", 1, "name", "Songs"), Map.of("id", 2, "name", "Comedy"));
            case "setFavouriteVideo2" -> Map.of("favourite", favs(q).remove(video) ? false : favs(q).add(video));
            case "getFavouriteVideos2" -> favs(q).stream().map(clips::get).collect(toList());
            case "getSuggestedVideos2" -> Map.of("favourite", favs(q).contains(video), "videos", all.filter(c ->
                    q.get("categoryid").equals("" + c.category) && !c.id.equals(video)).collect(toList()));
            case "insertUserVideo" -> {
                watches.add(0, new String[]{user, video});
                yield "" + watches.size();
            }
            case "getHistoryVideos2" -> page(watched(user).stream().map(clips::get), q);
            case "addComment" -> stored(comments, Map.of("videoid", video, "userid", user, "comment", q.get("comment")));
            case "getComments" -> comments.stream().filter(c -> c.get("videoid").equals(video)).collect(toList());
            case "getNotificationVideo" -> {
                List<String> watched = watched(user);
                yield all.filter(c -> !watched.contains(c.id)).findFirst().orElse(null);
            }
            case "updateVideoError", "saveReview" -> stored(reports, call + " " + q);
            case "getAdsForVideoApp" -> Stream.of("a1", "a2", "a3").filter(id -> !adsSeen.contains(user + "/" + id))
                    .map(id -> Map.of("id", id, "link", "http://ads.example/" + id)).findFirst().orElse(null);
            case "updateAdsSeen", "updateBackAdsSeen" -> stored(adsSeen, user + "/" + q.get("adid"));
            default -> null;
        };
    }

    static List<String> watched(String user) {
        return watches.stream().filter(w -> w[0].equals(user)).map(w -> w[1]).distinct().collect(toList());
    }

    static Set<String> favs(Map<String, String> q) {
        return favourites.computeIfAbsent(q.get("userid") + "/" + q.get("package"), k -> new LinkedHashSet<>());
    }

    // stores what a call brings and answers how many it now holds
    static <T> String stored(Collection<T> store, T item) {
        store.add(item);
        return "" + store.size();
    }

    // 10 a page from offset; a non-empty filter or keyword keeps the titles that contain it, in any case
    static List<Clip> page(Stream<Clip> clips, Map<String, String> q) {
        String filter = q.getOrDefault("filter", q.getOrDefault("keyword", "")).toLowerCase();
        return clips.filter(c -> c.title.toLowerCase().contains(filter))
                .skip(Integer.parseInt(q.get("offset"))).limit(10).collect(toList());
    }
}

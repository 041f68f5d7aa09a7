/*
 * Stand-in for the app's API server, which can't be had: a small HTTP server on this machine that
 * answers each request that QTHttpUtils makes, computing every reply from stubs/server/data.json.
 * Image addresses in replies get stubs/server/placeholder.png, audio addresses a short silent WAV.
 * Run: java -cp target/test-classes:$(cat target/classpath.txt) stubserver.ApiServer [port]
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the app's API calls from one in-memory copy of data.json. handle sends paths under /img/
 * and /audio/ to fixed bytes, and every other path through route, which matches the path and
 * assembles reply data with helpers such as find, song, album and book. A route result is wrapped
 * by ok with state 1. An IllegalArgumentException from any helper becomes a state 0 reply carrying
 * its message. Paging shares pageSize: page counts by page number and after by last seen id, and
 * both cut through slice. Image and audio addresses are built from base, so they lead back to this
 * server. The constructor already listens, so getBaseUrl is usable as soon as it returns.
 */
public class ApiServer {

    /**
     * Relative path, resolved against the working directory, so the server must be started from
     * the project root.
     */
    private static final File DIR = new File("stubs/server");

    /**
     * Read once and never changed. Every helper that edits a record deep-copies it first, so later
     * requests see the original data.
     */
    private final JsonObject data;
    /**
     * Taken from data.json. slice returns at most this many ids per page.
     */
    private final int pageSize;
    private final HttpServer server;
    private final String base;

    /**
     * Starts the server on 127.0.0.1 at the given port (0 for a free one).
     */
    public ApiServer(int port) throws IOException {
        // Fails the constructor with an exception if data.json is missing, or if its top level is
        // not a JSON object.
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        pageSize = data.get("pageSize").getAsInt();
        // Bound to the loopback address only, so other machines can't reach it. A backlog of 0
        // lets the system pick the queue length.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Reads the port actually bound, so that with port 0 the address holds the port the system
        // chose.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // A single context at "/" catches every path, and handle does all of the dispatching.
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return base;
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        // Uses port 8080 when no argument is given. A non-numeric argument ends main with a
        // NumberFormatException.
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server at " + server.getBaseUrl()
                + "; start the app with -Dwatch.base_url=" + server.getBaseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // Query names and values are URL-decoded here, so route and number see plain text.
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/img/")) {
            // The placeholder is re-read from disk on every image request, whatever the rest of
            // the path is.
            body = Files.readAllBytes(new File(DIR, "placeholder.png").toPath());
            type = "image/png";
        } else if (path.startsWith("/audio/")) {
            // Three seconds gives 24,000 samples plus a 44-byte header, 24,044 bytes in all.
            body = silentWav(3);
            type = "audio/wav";
        } else {
            JsonObject reply;
            try {
                reply = ok(route(path, query));
            } catch (IllegalArgumentException e) {
                reply = new JsonObject();
                reply.addProperty("state", 0);
                reply.addProperty("description", e.getMessage());
            }
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // Status is 200 even for a state 0 reply, so the client must read the state field. The
        // length is known in advance because the body is built in full first.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * For example, /album/3/songs?maxSongId=12 finds album 3's songIds and returns the page that
     * follows id 12 in that list.
     */
    private JsonElement route(String path, Map<String, String> query) {
        Matcher m;
        if (path.equals("/modules")) {
            return modules();
        } else if (path.equals("/banners")) {
            return banners(query.get("location"));
        } else if ((m = match("/song/(\\d+)", path)) != null) {
            return song(id(m));
        } else if ((m = match("/radio/(\\d+)/songs", path)) != null) {
            return songs(find("radios", "radioId", id(m)).getAsJsonArray("songIds"));
        } else if (path.matches("/user/\\d+/getGuessFavoriteSongs")) {
            JsonArray ids = find("radios", "radioId", number(query, "radioId")).getAsJsonArray("songIds");
            return songList(ids, page(ids, (int) number(query, "pageNo")));
        } else if ((m = match("/album/(\\d+)/songs", path)) != null) {
            JsonArray ids = find("albums", "albumId", id(m)).getAsJsonArray("songIds");
            return songs(after(ids, number(query, "maxSongId")));
        } else if ((m = match("/category/(\\d+)/albums", path)) != null) {
            return albums(id(m), number(query, "maxAlbumId"));
        } else if (path.equals("/book/categoryList")) {
            return bookCategories();
        } else if (path.equals("/books")) {
            // Without catIds the category is 0, which books reads as all books.
            return books(query.containsKey("catIds") ? number(query, "catIds") : 0, (int) number(query, "pageNo"));
        } else if ((m = match("/playlist/(\\d+)/songs", path)) != null) {
            JsonArray ids = find("rankings", "playlistId", id(m)).getAsJsonArray("songIds");
            return songList(ids, after(ids, number(query, "maxSongId")));
        }
        throw new IllegalArgumentException("没有这个接口: " + path);
    }

    /**
     * Item type 1 resolves an album, 5 a category, 6 a book, and any other type a song through its
     * songId.
     */
    private JsonArray modules() {
        JsonArray modules = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("modules")) {
            JsonObject module = element.getAsJsonObject().deepCopy();
            JsonArray items = new JsonArray();
            // The raw items array is removed from the copy, so the reply carries only the built
            // itemList.
            for (JsonElement itemElement : module.remove("items").getAsJsonArray()) {
                JsonObject item = itemElement.getAsJsonObject();
                JsonObject content;
                switch (item.get("type").getAsInt()) {
                    case 1:
                        content = album(find("albums", "albumId", item.get("albumId").getAsLong()));
                        break;
                    case 5:
                        content = category(find("categories", "categoryId", item.get("categoryId").getAsLong()));
                        break;
                    case 6:
                        content = book(find("books", "bookId", item.get("bookId").getAsLong()));
                        break;
                    default:
                        content = song(item.get("songId").getAsLong());
                        break;
                }
                JsonObject out = new JsonObject();
                out.addProperty("itemId", item.get("itemId").getAsInt());
                out.addProperty("type", item.get("type").getAsInt());
                // The title is the first of albumName, categoryName, bookName or songName that the
                // content has.
                out.addProperty("title", firstName(content));
                // The picture address uses the item's own id, not the id of its content.
                out.addProperty("pic", base + "/img/item/" + item.get("itemId").getAsInt() + ".png");
                out.add("content", content);
                items.add(out);
            }
            module.add("itemList", items);
            modules.add(module);
        }
        return modules;
    }

    private JsonArray banners(String location) {
        JsonArray banners = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("banners")) {
            JsonObject banner = element.getAsJsonObject().deepCopy();
            // location and playlistId are removed so they don't reach the reply. A banner for
            // another location, or any banner when the location parameter is absent, is skipped.
            if (!banner.remove("location").getAsString().equals(location)) {
                continue;
            }
            JsonObject ranking = find("rankings", "playlistId", banner.remove("playlistId").getAsLong());
            JsonObject content = new JsonObject();
            content.add("playlistId", ranking.get("playlistId"));
            content.add("playlistName", ranking.get("playlistName"));
            // The JSON element is printed into the address, so a numeric id appears as its plain
            // digits.
            content.addProperty("playlistImg", base + "/img/playlist/" + ranking.get("playlistId") + ".png");
            content.add("description", ranking.get("description"));
            banner.addProperty("bannerImg", base + "/img/banner/" + banner.get("bannerId") + ".png");
            banner.add("bannerContent", content);
            banners.add(banner);
        }
        return banners;
    }

    /**
     * Collects a category's album ids in data order, then returns the page after maxAlbumId.
     */
    private JsonObject albums(long categoryId, long maxAlbumId) {
        JsonArray ids = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("albums")) {
            if (element.getAsJsonObject().get("categoryId").getAsLong() == categoryId) {
                ids.add(element.getAsJsonObject().get("albumId"));
            }
        }
        JsonArray albums = new JsonArray();
        for (JsonElement id : after(ids, maxAlbumId)) {
            albums.add(album(find("albums", "albumId", id.getAsLong())));
        }
        JsonObject result = new JsonObject();
        result.add("albumList", albums);
        return result;
    }

    private JsonObject bookCategories() {
        JsonArray roots = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("bookCategories")) {
            JsonObject root = element.getAsJsonObject().deepCopy();
            // Only the copy is changed. Each second-level category gets an empty children array,
            // replacing whatever data.json gave it.
            for (JsonElement child : root.getAsJsonArray("children")) {
                child.getAsJsonObject().add("children", new JsonArray());
            }
            roots.add(root);
        }
        JsonObject result = new JsonObject();
        result.add("bookCategoryList", roots);
        return result;
    }

    /**
     * Page pageNo (from 1) of the books in a category; a catId of 0 takes all.
     */
    private JsonObject books(long catId, int pageNo) {
        JsonArray ids = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("books")) {
            JsonObject book = element.getAsJsonObject();
            if (catId == 0 || book.get("catId").getAsLong() == catId) {
                ids.add(book.get("bookId"));
            }
        }
        JsonArray books = new JsonArray();
        for (JsonElement id : page(ids, pageNo)) {
            books.add(book(find("books", "bookId", id.getAsLong())));
        }
        JsonObject result = new JsonObject();
        // totalCount counts every matching book, not only the page returned.
        result.addProperty("totalCount", ids.size());
        result.add("pressBookList", books);
        return result;
    }

    private JsonObject song(long id) {
        JsonObject song = find("songs", "songId", id).deepCopy();
        JsonObject user = new JsonObject();
        // nickname moves from the top level of the song into a nested user object.
        user.add("nickname", song.remove("nickname"));
        song.add("user", user);
        song.addProperty("largeImg", base + "/img/song/" + id + ".png");
        song.addProperty("songFileUrl", base + "/audio/" + id + ".wav");
        return song;
    }

    private JsonArray songs(JsonArray ids) {
        JsonArray songs = new JsonArray();
        for (JsonElement id : ids) {
            songs.add(song(id.getAsLong()));
        }
        return songs;
    }

    /**
     * Pairs the size of the whole list with the songs of one page, so the client can tell when to
     * stop paging.
     */
    private JsonObject songList(JsonArray allIds, JsonArray pageIds) {
        JsonObject result = new JsonObject();
        result.addProperty("totalCount", allIds.size());
        result.add("songList", songs(pageIds));
        return result;
    }

    private JsonObject album(JsonObject album) {
        JsonObject out = album.deepCopy();
        // songIds and categoryId are internal links, removed so they don't appear in the reply.
        out.remove("songIds");
        out.remove("categoryId");
        out.addProperty("albumImg", base + "/img/album/" + album.get("albumId") + ".png");
        return out;
    }

    private JsonObject category(JsonObject category) {
        JsonObject out = category.deepCopy();
        out.addProperty("categoryImg", base + "/img/category/" + category.get("categoryId") + ".png");
        return out;
    }

    private JsonObject book(JsonObject book) {
        JsonObject out = book.deepCopy();
        out.remove("catId");
        out.addProperty("pressBookImg", base + "/img/book/" + book.get("bookId") + ".png");
        // The book's songId is replaced by the full song object, with its image and audio
        // addresses.
        out.add("song", song(out.remove("songId").getAsLong()));
        return out;
    }

    private static String firstName(JsonObject content) {
        for (String key : new String[]{"albumName", "categoryName", "bookName", "songName"}) {
            if (content.has(key)) {
                return content.get(key).getAsString();
            }
        }
        // Gives an empty title when the content has none of the four names.
        return "";
    }

    /**
     * The next page of ids after the given one; 0, or an id not in the list, starts from the top.
     */
    private JsonArray after(JsonArray ids, long lastId) {
        int from = 0;
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).getAsLong() == lastId) {
                from = i + 1;
            }
        }
        return slice(ids, from);
    }

    private JsonArray page(JsonArray ids, int pageNo) {
        // A pageNo of 0 or below is treated as 1. pageNo 3 with pageSize 10 starts at index 20.
        return slice(ids, (Math.max(pageNo, 1) - 1) * pageSize);
    }

    private JsonArray slice(JsonArray ids, int from) {
        JsonArray out = new JsonArray();
        // Stops at the end of the list or after pageSize ids, whichever comes first. A start past
        // the end gives an empty array.
        for (int i = from; i < ids.size() && i < from + pageSize; i++) {
            out.add(ids.get(i));
        }
        return out;
    }

    /**
     * Returns the first record whose key equals the id. A miss throws IllegalArgumentException,
     * which handle turns into a state 0 reply.
     */
    private JsonObject find(String table, String key, long id) {
        for (JsonElement element : data.getAsJsonArray(table)) {
            if (element.getAsJsonObject().get(key).getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("没有找到 " + key + "=" + id);
    }

    private static JsonObject ok(JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", 1);
        reply.addProperty("description", "成功");
        reply.add("data", value);
        return reply;
    }

    private static Matcher match(String regex, String path) {
        // matches() requires the whole path to fit, so a path with a trailing segment falls
        // through to the next pattern.
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static long id(Matcher m) {
        return Long.parseLong(m.group(1));
    }

    private static long number(Map<String, String> query, String key) {
        try {
            // A missing key passes null, which parseLong rejects with NumberFormatException. So
            // absence and non-numeric text give the same message.
            return Long.parseLong(query.get(key));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("参数 " + key + " 不是数字");
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // A pair without '=', or with nothing before it, is dropped. A repeated name keeps
                // its last value.
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    /**
     * A mono 8 kHz 8-bit WAV of the given seconds of silence.
     */
    private static byte[] silentWav(int seconds) {
        // One byte per sample at 8,000 samples per second, so the data chunk holds exactly this
        // many bytes.
        int samples = 8000 * seconds;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8. The format chunk declares 16 bytes, PCM format
        // 1, one channel, 8,000 Hz, 8,000 bytes per second, 1-byte blocks and 8 bits per sample.
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.array(), 0, 44);
        for (int i = 0; i < samples; i++) {
            // For unsigned 8-bit PCM, 128 is the zero level, so every sample is silence.
            out.write(128);
        }
        return out.toByteArray();
    }
}

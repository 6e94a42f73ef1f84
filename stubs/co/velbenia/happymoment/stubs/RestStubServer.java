// Stand-in (stubs/): a loopback server for Foursquare venue search and ImageShack upload.
package co.velbenia.happymoment.stubs;

import co.velbenia.happymoment.rest.RestClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Foursquare venue search and the ImageShack upload, servers that can't be reached
 * here: one loopback HTTP server. Venue search runs over venues.json beside this class, filtered by
 * name and ordered by distance from ll; uploaded files are kept in memory and served back at the
 * link answered (image and thumb alike). start() points RestClient at it (base + "/host/path").
 */
public final class RestStubServer {

    private static final List<byte[]> sImages = Collections.synchronizedList(new ArrayList<byte[]>());
    private static List<Venue> sVenues;
    private static String sBaseUrl;

    private static class Venue {
        String name, address, postalCode, city, country;
        double lat, lng;
    }

    private RestStubServer() {
    }

    /**
     * Starts the server once on an ephemeral port of 127.0.0.1, sets the system property
     * RestClient.URL_PROPERTY and returns the base URL.
     */
    public static synchronized String start() {
        if (sBaseUrl == null) {
            try (InputStream in = RestStubServer.class.getResourceAsStream("venues.json")) {
                sVenues = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<List<Venue>>() { }.getType());
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/api.foursquare.com/v2/venues/search", RestStubServer::searchVenues);
                server.createContext("/post.imageshack.us/upload_api.php", RestStubServer::upload);
                server.createContext("/images/", RestStubServer::image);
                server.start();
                sBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty(RestClient.URL_PROPERTY, sBaseUrl);
        }
        return sBaseUrl;
    }

    private static void searchVenues(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        Map<String, Object> meta = new LinkedHashMap<>();
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("meta", meta);
        // Only ll, for the position, and query, for the name, are read; a missing or malformed ll
        // gives the 400 error body. The real Foursquare venue search also accepts near in place of
        // ll and requires client credentials or a token, which this stub neither needs nor checks.
        String[] ll = params.containsKey("ll") ? params.get("ll").split(",") : new String[0];
        if (ll.length != 2) {
            meta.put("code", 400);
            meta.put("errorType", "param_error");
            meta.put("errorDetail", "Must provide parameter ll");
            send(exchange, 400, "application/json; charset=UTF-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
            return;
        }
        double lat = Double.parseDouble(ll[0].trim());
        double lng = Double.parseDouble(ll[1].trim());
        String query = params.containsKey("query") ? params.get("query").toLowerCase() : "";

        List<Venue> found = new ArrayList<>();
        for (Venue v : sVenues) {
            if (v.name.toLowerCase().contains(query)) {
                found.add(v);
            }
        }
        // Every match is returned; limit and radius, which the real search applies, are ignored
        // here.
        found.sort(Comparator.comparingLong(v -> distance(lat, lng, v.lat, v.lng)));
        List<Map<String, Object>> venues = new ArrayList<>();
        for (Venue v : found) {
            Map<String, Object> location = new LinkedHashMap<>();
            location.put("address", v.address);
            location.put("lat", v.lat);
            location.put("lng", v.lng);
            location.put("distance", distance(lat, lng, v.lat, v.lng));
            location.put("postalCode", v.postalCode);
            location.put("city", v.city);
            location.put("country", v.country);
            Map<String, Object> venue = new LinkedHashMap<>();
            venue.put("id", String.format("%024x", sVenues.indexOf(v) + 1));
            venue.put("name", v.name);
            venue.put("location", location);
            venues.add(venue);
        }

        meta.put("code", 200);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("venues", venues);
        body.put("response", response);
        send(exchange, 200, "application/json; charset=UTF-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Metres along the great circle, as the service's "distance".
     */
    private static long distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    /**
     * Takes the multipart part named "fileupload" and answers links.image_link / thumb_link.
     */
    private static void upload(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] file = null;
        String fileName = "";
        if (contentType != null && contentType.contains("boundary=")) {
            byte[] delimiter = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""))
                    .getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0 && file == null) {
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delimiter, start + delimiter.length);
                if (headersEnd < 0 || next < 0) {
                    break;
                }
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                if (headers.contains("name=\"fileupload\"")) {
                    // the part ends with CRLF before the next delimiter
                    file = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                    int nameAt = headers.indexOf("filename=\"");
                    if (nameAt >= 0) {
                        fileName = headers.substring(nameAt + 10, headers.indexOf('"', nameAt + 10));
                    }
                }
                start = next;
            }
        }
        if (file == null) {
            send(exchange, 400, "application/json; charset=UTF-8",
                    "{\"error\":{\"error_message\":\"No file uploaded\"}}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int index;
        synchronized (sImages) {
            sImages.add(file);
            index = sImages.size() - 1;
        }
        String link = sBaseUrl + "/images/" + index + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
        Map<String, Object> links = new LinkedHashMap<>();
        links.put("image_link", link);
        links.put("thumb_link", link);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("links", links);
        send(exchange, 200, "application/json; charset=UTF-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        byte[] file = null;
        try {
            file = sImages.get(Integer.parseInt(name.contains(".") ? name.substring(0, name.indexOf('.')) : name));
        } catch (RuntimeException e) {
            // not a stored upload
        }
        if (file == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
        send(exchange, 200, type != null ? type : "application/octet-stream", file);
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

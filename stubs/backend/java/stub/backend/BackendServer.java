// Stand-in for the app's salon backend: it replaces the unreachable server under /customerapi/
// (the app's Connect rewrites those hosts to url() and keeps the path). A local HTTP server on
// 127.0.0.1 that answers every path of shared/backend-api.md from in-memory state and
// catalogue.json, and serves a plain PNG placeholder under /images/<name>.png.
package stub.backend;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Shop shop;
    private final String url;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private volatile boolean verbose;

    private BackendServer(int port) throws IOException, JSONException {
        Catalogue catalogue = Catalogue.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        shop = new Shop(catalogue, url);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("catalogue.json: " + e.getMessage(), e);
        }
    }

    /** "http://127.0.0.1:<port>" */
    public String url() { return url; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Creates a customer (no OTP needed) and returns its id; the mobile number must not be registered yet. */
    public String addCustomer(String name, String mobile, String email) { return shop.addCustomer(name, mobile, email, ""); }

    /** Sets a customer's wallet money, gift-voucher money and loyalty points. */
    public void setBalances(String customerId, double walletMoney, double voucherMoney, int loyaltyPoints) {
        shop.setBalances(customerId, walletMoney, voucherMoney, loyaltyPoints);
    }

    /** A copy of the customer (id, name, mobile, email, city, address, referral_code, wallet, voucher, points, profile_pic, addresses), null if unknown. */
    public JSONObject customer(String id) { return shop.customerJson(id); }

    /** Copies of the customer's stored orders: the order_submit fields as sent, plus order_reference_number, CustomerId, order_status, payment_mode, wallet_used, voucher_used, points_used, created_at. */
    public JSONArray orders(String customerId) { return shop.ordersJson(customerId); }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.verbose = true;
        System.out.println("Backend stand-in at " + server.url());
        new CountDownLatch(1).await();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", images.computeIfAbsent(path, BackendServer::png));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            form(new String(body, StandardCharsets.UTF_8), params);
            String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.php$", "");
            int code = 200;
            String answer;
            try {
                JSONObject a = shop.handle(name, params);
                answer = a != null ? a.toString() : failure("No such path: " + path);
                if (a == null) code = 404;
            } catch (RuntimeException | JSONException e) {
                code = 500;
                answer = failure("Stand-in failure: " + e);
            }
            if (verbose) System.out.println(ex.getRequestMethod() + " " + path + " " + params + " -> " + code + " " + answer);
            send(ex, code, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String failure(String msg) { return "{\"error\":1,\"error_msg\":" + JSONObject.quote(msg) + "}"; }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Adds the fields of an application/x-www-form-urlencoded text. */
    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) {
                // a malformed %-escape: the field is left out
            }
        }
    }

    /** A 48x48 one-colour RGB PNG, its pastel colour taken from the name. */
    static byte[] png(String name) {
        int w = 48, h = 48, rgb = name.hashCode() | 0x808080;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int i = 0; i < raw.length; i++) { // each row: filter byte 0, then w RGB pixels
            int col = i % (1 + w * 3);
            raw[i] = col == 0 ? 0 : (byte) (rgb >> (8 * (2 - (col - 1) % 3)));
        }
        try {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
                z.write(raw);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", zipped.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}

/*
 * A stand-in for the app's server, which cannot be had: written for this project from the app's
 * side of the contract (shared notes server-contract.md, helper/UrlProvider and the *Manager
 * classes), and run on this machine only, listening on 127.0.0.1.
 *
 * Start: bash stubs/server/start.sh [httpPort [httpsPort [seedFile]]] from the project root
 * (defaults 18080, 18443, stubs/server/seed.json). The API is plain HTTP on the HTTP port; the
 * HTTPS port (certificate stubs/server/keystore.p12, trusted through stubs/server/truststore.p12,
 * password changeit) answers any GET with 200 for the app's firewall check.
 *
 * State lives in memory, seeded from the seed file at start (see Api.java). Mails the server
 * "sends" (activation, password reset, report) are appended to target/server-outbox.txt, one
 * JSON object a line. GET /_stub/state returns the whole state as JSON, for tests.
 */

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer
{
    private static final String LOOPBACK = "127.0.0.1";
    private static final char[] STORE_PASSWORD = "changeit".toCharArray();

    private static final ExecutorService sThreads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });

    public static void main(String[] args) throws Exception
    {
        int httpPort = Integer.parseInt(arg(args, 0, "18080"));
        int httpsPort = Integer.parseInt(arg(args, 1, "18443"));
        String seed = arg(args, 2, "stubs/server/seed.json");
        String outbox = "target/server-outbox.txt";

        final Api api = new Api(seed, outbox, "http://" + LOOPBACK + ":" + httpPort);

        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(LOOPBACK), httpPort), 50);
        http.createContext("/", exchange -> serve(api, exchange));
        http.setExecutor(sThreads);
        http.start();

        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(LOOPBACK), httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext("stubs/server/keystore.p12")));
        https.createContext("/", exchange -> send(exchange, Api.json(200, Api.map("result", "SUCCESS"))));
        https.setExecutor(sThreads);
        https.start();

        System.out.println("stub server: http://" + LOOPBACK + ":" + httpPort + " https://" + LOOPBACK + ":" + httpsPort
                + " seed " + seed + " outbox " + outbox);
    }

    private static String arg(String[] args, int index, String fallback)
    {
        return args.length > index && !args[index].isEmpty() ? args[index] : fallback;
    }

    private static SSLContext sslContext(String keystore) throws Exception
    {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore))
        {
            store.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, STORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static boolean isHex(char c)
    {
        return Character.digit(c, 16) >= 0;
    }

    /**
     * Decodes one exchange into an Api.Request, lets the Api answer it and writes the response.
     */
    private static void serve(Api api, HttpExchange exchange) throws IOException
    {
        Api.Response response;
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = exchange.getRequestURI().getRawPath();
        try
        {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Api.Request request = new Api.Request();
            request.method = method;
            request.path = decode(path == null ? "" : path, false);
            request.query = parsePairs(exchange.getRequestURI().getRawQuery(), false);
            request.form = parseBody(exchange.getRequestHeaders(), new String(body, StandardCharsets.UTF_8));
            request.headers = exchange.getRequestHeaders();
            response = api.handle(request);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            response = Api.json(500, Api.map("result", "FAILURE", "error", String.valueOf(e)));
        }
        System.out.println(method + " " + exchange.getRequestURI() + " -> " + response.status);
        send(exchange, response);
    }

    private static void send(HttpExchange exchange, Api.Response response) throws IOException
    {
        byte[] bytes = response.body.getBytes(StandardCharsets.UTF_8);
        Headers headers = exchange.getResponseHeaders();
        headers.set("Content-Type", response.contentType);
        headers.set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(response.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    /**
     * Form-urlencoded pairs ('+' is a space), or the values of a JSON object body, which the older
     * sign-up screen sends.
     */
    private static Map<String, String> parseBody(Headers headers, String body)
    {
        String type = headers.getFirst("Content-Type");
        if (type == null || !type.toLowerCase(Locale.ROOT).contains("json"))
        {
            return parsePairs(body, true);
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) Json.parse(body.trim())).entrySet())
        {
            if (entry.getValue() != null)
            {
                values.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return values;
    }

    /**
     * Splits "a=1&b=2" leniently; in a query '+' stays '+' (the app encodes a space as %20).
     */
    static Map<String, String> parsePairs(String raw, boolean plusIsSpace)
    {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty())
        {
            return values;
        }
        for (String pair : raw.split("&"))
        {
            if (pair.isEmpty())
            {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(decode(key, plusIsSpace).trim(), decode(value, plusIsSpace));
        }
        return values;
    }

    /**
     * Percent-decodes as UTF-8, keeping a '%' that is not followed by two hex digits.
     */
    static String decode(String s, boolean plusIsSpace)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++)
        {
            byte b = bytes[i];
            if (b == '%' && i + 2 < bytes.length && isHex((char) bytes[i + 1]) && isHex((char) bytes[i + 2]))
            {
                out.write(Character.digit((char) bytes[i + 1], 16) * 16 + Character.digit((char) bytes[i + 2], 16));
                i += 2;
            }
            else if (b == '+' && plusIsSpace)
            {
                out.write(' ');
            }
            else
            {
                out.write(b);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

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
 *
 * com.sun.net.httpserver rejects request lines whose URI holds characters such as '|' or a space,
 * and the app sends query strings unencoded; so the HTTP port is a small relay that percent-encodes
 * such characters in each request line and hands the request to the HttpServer on an internal
 * loopback port.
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
import java.net.ServerSocket;
import java.net.Socket;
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

        HttpServer backend = HttpServer.create(new InetSocketAddress(InetAddress.getByName(LOOPBACK), 0), 50);
        backend.createContext("/", exchange -> serve(api, exchange));
        backend.setExecutor(sThreads);
        backend.start();

        ServerSocket front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(InetAddress.getByName(LOOPBACK), httpPort), 50);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(LOOPBACK), httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext("stubs/server/keystore.p12")));
        https.createContext("/", exchange -> send(exchange, Api.json(200, Api.map("result", "SUCCESS"))));
        https.setExecutor(sThreads);
        https.start();

        System.out.println("stub server: http://" + LOOPBACK + ":" + httpPort + " https://" + LOOPBACK + ":" + httpsPort
                + " seed " + seed + " outbox " + outbox);
        int backendPort = backend.getAddress().getPort();
        while (true)
        {
            final Socket client = front.accept();
            sThreads.execute(() -> relay(client, backendPort));
        }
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

    /**
     * Copies one client connection to the internal HttpServer, mending each request line on the
     * way; responses go back unchanged.
     */
    private static void relay(Socket client, int backendPort)
    {
        Socket backend = null;
        try
        {
            backend = new Socket(LOOPBACK, backendPort);
            backend.setTcpNoDelay(true);
            client.setTcpNoDelay(true);
            final Socket target = backend;
            InputStream fromClient = client.getInputStream();
            OutputStream toBackend = backend.getOutputStream();
            sThreads.execute(() -> {
                try
                {
                    pump(target.getInputStream(), client.getOutputStream());
                }
                catch (IOException ignored)
                {
                }
                finally
                {
                    close(target);
                    close(client);
                }
            });
            while (true)
            {
                byte[] head = readHead(fromClient);
                if (head == null)
                {
                    break;
                }
                String text = new String(head, StandardCharsets.ISO_8859_1);
                int lineEnd = text.indexOf("\r\n");
                String line = mendRequestLine(text.substring(0, lineEnd));
                toBackend.write((line + text.substring(lineEnd)).getBytes(StandardCharsets.ISO_8859_1));
                toBackend.flush();
                copy(fromClient, toBackend, contentLength(text.toLowerCase(Locale.ROOT)));
            }
            // The response pump closes both sockets once the backend has answered and closed.
            backend.shutdownOutput();
        }
        catch (IOException e)
        {
            if (backend != null)
            {
                close(backend);
            }
            close(client);
        }
    }

    /**
     * Reads up to and including the blank line after the headers; null at end of stream.
     */
    private static byte[] readHead(InputStream in) throws IOException
    {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        while (true)
        {
            int b = in.read();
            if (b < 0)
            {
                return null;
            }
            if (head.size() == 0 && (b == '\r' || b == '\n'))
            {
                continue;
            }
            head.write(b);
            matched = (b == "\r\n\r\n".charAt(matched)) ? matched + 1 : (b == '\r' ? 1 : 0);
            if (matched == 4)
            {
                return head.toByteArray();
            }
            if (head.size() > 1 << 16)
            {
                throw new IOException("request head too long");
            }
        }
    }

    private static long contentLength(String lowerHead)
    {
        int at = lowerHead.indexOf("\ncontent-length:");
        if (at < 0)
        {
            return 0;
        }
        int end = lowerHead.indexOf('\r', at + 1);
        try
        {
            return Long.parseLong(lowerHead.substring(at + 16, end < 0 ? lowerHead.length() : end).trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * The URI is everything between the method and the last space; characters a URI may not hold
     * (space, '|', braces, quotes, bytes above 127, a '%' without two hex digits...) are
     * percent-encoded.
     */
    static String mendRequestLine(String line)
    {
        int first = line.indexOf(' ');
        int last = line.lastIndexOf(' ');
        if (first < 0 || last <= first || !line.substring(last + 1).startsWith("HTTP/"))
        {
            return line;
        }
        String uri = line.substring(first + 1, last);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < uri.length(); i++)
        {
            char c = uri.charAt(i);
            boolean ok = (c > 32 && c < 127 && "\"<>\\^`{|}".indexOf(c) < 0);
            if (c == '%')
            {
                ok = i + 2 < uri.length() && isHex(uri.charAt(i + 1)) && isHex(uri.charAt(i + 2));
            }
            if (ok)
            {
                out.append(c);
            }
            else
            {
                out.append(String.format("%%%02X", (int) c & 0xff));
            }
        }
        return line.substring(0, first + 1) + out + line.substring(last);
    }

    private static boolean isHex(char c)
    {
        return Character.digit(c, 16) >= 0;
    }

    private static void copy(InputStream in, OutputStream out, long length) throws IOException
    {
        byte[] buffer = new byte[8192];
        while (length > 0)
        {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, length));
            if (n < 0)
            {
                throw new IOException("body cut short");
            }
            out.write(buffer, 0, n);
            length -= n;
        }
        out.flush();
    }

    private static void pump(InputStream in, OutputStream out) throws IOException
    {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) >= 0)
        {
            out.write(buffer, 0, n);
            out.flush();
        }
    }

    private static void close(Socket socket)
    {
        try
        {
            socket.close();
        }
        catch (IOException ignored)
        {
        }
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
     * Splits "a=1&b=2" leniently; in a query '+' stays '+', since the app does not encode it.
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

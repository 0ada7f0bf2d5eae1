package cn.welrefen.demo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import shopserver.ShopServer;

/**
 * Starts the stand-in shop server (stubs/shop-server) once on a free loopback port and points AppConfig, and the
 * Facebook SDK's Graph host, at it.
 * Tests use the returned server for what only a test may do: read the SMS code "sent" (smsCode), switch payments
 * to accepted (acceptPayments), go back to the seeded state (reset);
 * seeded account: ShopServer.DEMO_*.
 */
public final class TestServer {

    private static ShopServer server;
    /**
     * The property is also the flag: while it is unset, no handler factory has been installed. The
     * JVM throws if the factory is set a second time.
     */
    private static final String GRAPH = "standin.facebook.graph";
    /** A URL made before the factory is set: URLs made against it keep the JDK's own https handler. */
    private static final URL JDK_HTTPS;

    static {
        try {
            // new URL(JDK_HTTPS, spec) with the same protocol reuses this URL's handler. That
            // keeps other https hosts on the JDK's handler instead of going back into the factory.
            JDK_HTTPS = new URL("https://localhost/");
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    private TestServer() {
    }

    public static synchronized ShopServer get() {
        if (server == null) {
            try {
                // Started only on the first call. Later calls reuse the same server and port.
                server = new ShopServer().start();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in shop server did not start", e);
            }
        }
        // AppConfig is pointed at the server on every call, not only the first.
        AppConfig.INSTANCE.setBaseUrl(server.baseUrl());
        AppConfig.INSTANCE.setQqApiBase(server.root() + "qq/");
        AppConfig.INSTANCE.setWechatApiBase(server.root() + "wechat/");
        AppConfig.INSTANCE.setWeiboApiBase(server.root() + "weibo/");
        pointFacebookGraphAt(server.root() + "facebook/");
        return server;
    }

    /**
     * The Facebook SDK names its Graph host itself (https://graph.facebook.com): its requests are opened on the
     * stand-in's facebook/ paths instead, other https hosts as the JDK does. The JVM takes one such factory, so the
     * stand-in's address is kept in a system property that the factory reads.
     */
    private static void pointFacebookGraphAt(String base) {
        if (System.getProperty(GRAPH) == null) {
            // Returning null for protocols other than https leaves them to the JDK's default
            // handlers.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // getFile() starts with "/" and includes the query, and the base ends with
                    // "/". So /me?fields=id becomes base + "me?fields=id".
                    return url.getHost().equals("graph.facebook.com")
                            ? new GraphConnection(new URL(System.getProperty(GRAPH) + url.getFile().substring(1)))
                            : new URL(JDK_HTTPS, url.toExternalForm()).openConnection();
                }
            });
        }
        // Read by the factory on each connection, so a later call changes the target without
        // installing a new factory.
        System.setProperty(GRAPH, base);
    }

    /**
     * A Graph request on the stand-in. The SDK asks every request for chunked streaming, which Android's connection
     * ignores for a GET and the JDK's refuses: the stand-in is asked by a plain connection made when the answer is read.
     */
    private static final class GraphConnection extends HttpURLConnection {
        private HttpURLConnection standIn;

        GraphConnection(URL url) {
            super(url);
        }

        @Override
        public void connect() throws IOException {
            if (standIn == null) {
                // Opened on the first connect only. Only the request method is copied, so no
                // chunked streaming reaches the server.
                standIn = (HttpURLConnection) url.openConnection();
                standIn.setRequestMethod(method);
            }
            // Set even when connect() is called again.
            connected = true;
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return standIn.getResponseCode();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            return standIn.getInputStream();
        }

        @Override
        public InputStream getErrorStream() {
            // Until connect() has run there is no answer, so null.
            return standIn == null ? null : standIn.getErrorStream();
        }

        @Override
        public String getHeaderField(String name) {
            return standIn == null ? null : standIn.getHeaderField(name);
        }

        @Override
        public void disconnect() {
            if (standIn != null) standIn.disconnect();
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}

package cn.welrefen.demo;

import java.io.IOException;

import shopserver.ShopServer;

/**
 * Starts the stand-in shop server (stubs/shop-server) once on a free loopback port and points AppConfig at it.
 * Tests use the returned server for what only a test may do: read the SMS code "sent" (smsCode), switch payments
 * to accepted (acceptPayments), go back to the seeded state (reset);
 * seeded account: ShopServer.DEMO_*.
 */
public final class TestServer {

    private static ShopServer server;

    private TestServer() {
    }

    public static synchronized ShopServer get() {
        if (server == null) {
            try {
                server = new ShopServer().start();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in shop server did not start", e);
            }
        }
        AppConfig.INSTANCE.setBaseUrl(server.baseUrl());
        AppConfig.INSTANCE.setQqApiBase(server.root() + "qq/");
        AppConfig.INSTANCE.setWechatApiBase(server.root() + "wechat/");
        AppConfig.INSTANCE.setWeiboApiBase(server.root() + "weibo/");
        return server;
    }
}

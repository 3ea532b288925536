// Local server for the app: not outside code; a small working replacement of the app's backend on
// 127.0.0.1: the HTTP API (JDK HttpServer) and the IM link (Netty), sharing one in-memory store.
package localserver;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

/**
 * Start: {@code LocalServer.main("8080", "9090")} (HTTP port, IM port; 0 picks a free port), or
 * {@link #start(int, int)} from a test in the same JVM. The app is pointed at it through its own server setting
 * with {@link #address()}.
 */
public final class LocalServer implements Closeable {

    private final Store store = new Store();
    private final HttpApi http = new HttpApi(this, store);
    private final ImServer im = new ImServer(store, http);
    private HttpServer httpServer;
    private ExecutorService httpThreads;
    private int httpPort;
    private int imPort;
    private volatile boolean quiet;

    private LocalServer() {
    }

    public static LocalServer start(int httpPort, int imPort) throws IOException, InterruptedException {
        LocalServer server = new LocalServer();
        server.httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        server.httpServer.createContext("/", server.http);
        server.httpThreads = Executors.newFixedThreadPool(4);
        server.httpServer.setExecutor(server.httpThreads);
        server.httpServer.start();
        server.httpPort = server.httpServer.getAddress().getPort();
        try {
            server.imPort = server.im.start(imPort);
        } catch (InterruptedException | RuntimeException e) {
            server.close();
            throw e;
        }
        return server;
    }

    /** "127.0.0.1:port" of the HTTP API, as entered in the app's server setting */
    public String address() {
        return "127.0.0.1:" + httpPort;
    }

    /** base url of the HTTP API (also the {@code url} of the boot config) */
    public String httpUrl() {
        return "http://" + address() + "/";
    }

    public int httpPort() {
        return httpPort;
    }

    public int imPort() {
        return imPort;
    }

    /** the verification code last sent to the account (the server's "SMS/e-mail" is its console) */
    public String sentCode(String account) {
        return store.code(account);
    }

    /** no console lines (tests) */
    public LocalServer quiet() {
        quiet = true;
        return this;
    }

    ImServer im() {
        return im;
    }

    void log(String line) {
        if (!quiet) {
            System.out.println("[localserver] " + line);
        }
    }

    @Override
    public void close() {
        if (httpServer != null) {
            httpServer.stop(0);
            httpThreads.shutdownNow();
        }
        im.stop();
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int imPort = args.length > 1 ? Integer.parseInt(args[1]) : 9090;
        LocalServer server = start(httpPort, imPort);
        Runtime.getRuntime().addShutdownHook(new Thread(server::close));
        server.log("HTTP " + server.httpUrl() + "  IM 127.0.0.1:" + server.imPort()
                + "  (server setting in the app: " + server.address() + ")");
        Thread.currentThread().join();
    }
}

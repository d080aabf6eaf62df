/*
 * Stand-in for the horoscope plist server, which cannot be had here: it serves the files of a
 * folder by request path, over HTTP on this machine. The app reaches it through the JVM's standard
 * proxy setting (http.proxyHost / http.proxyPort, see useAsProxy), so the app's URLs stay as
 * they are and no request leaves the machine.
 */
package plistserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PlistServer implements HttpHandler {

    private final File folder;

    private final HttpServer server;

    /**
     * Starts serving folder on the loopback address; port 0 takes a free one.
     */
    public PlistServer(File folder, int port) throws IOException {
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Sends this JVM's plain HTTP requests to the server.
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath()).getCanonicalFile();
        boolean found = file.isFile() && file.getPath().startsWith(folder.getPath());
        byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", found ? "application/x-plist" : "text/plain");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Serves a folder until stopped: PlistServer FOLDER PORT.
     */
    public static void main(String[] args) throws IOException {
        PlistServer server = new PlistServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + server.folder + " on port " + server.getPort());
    }
}

/*
 * Stand-in for the licence server (ConstClass._WCF_SERVER), a sign-in service that is not rebuilt
 * here. It listens on localhost only and refuses every request.
 */
package licenceserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class RefusingLicenceServer
{
    private static final byte[] REFUSAL = "{\"id\":\"\",\"result\":\"false\"}".getBytes(StandardCharsets.UTF_8);

    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    /**
     * Starts on a free localhost port.
     */
    public RefusingLicenceServer() throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream body = exchange.getRequestBody())
            {
                body.readAllBytes();
            }
            requests.incrementAndGet();
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, REFUSAL.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(REFUSAL);
            }
        });
        server.start();
    }

    public String getUrl()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    /** How many requests it has refused. */
    public int getRequestCount()
    {
        return requests.get();
    }

    public void stop()
    {
        server.stop(0);
    }
}

/*
 * Starts an HTTP server on the loopback address at a free port. It records each request body in
 * lastRequest and answers with the fixed status and body; url() gives its address with /api, and
 * close stops it.
 */
package com.sylavio.did_alone;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A test's own HTTP server on 127.0.0.1 that answers each POST with a set status and body. */
public final class AnsweringServer implements AutoCloseable
{
    private final HttpServer server;
    /**
     * volatile because the server's handler thread writes it and the test thread reads it after
     * the call returns.
     */
    public volatile String lastRequest;

    public AnsweringServer(int status, String answer) throws IOException
    {
        // Port 0 lets the system choose a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The "/" context matches every path, so the /api path from url() reaches this
            // handler.
            try (InputStream body = exchange.getRequestBody())
            {
                lastRequest = new String(body.readAllBytes(), StandardCharsets.UTF_8);
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // Uses the length of the UTF-8 bytes, not of the string, so a non-ASCII answer still
            // gets the right Content-Length.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @Override
    public void close()
    {
        server.stop(0);
    }
}

// Stand-in for the publisher's billing-log server (not shipped in the plug-in's jar): takes the helper's
// posts on 127.0.0.1 and records each, its form fields decoded, printing it too.
package com.ixratix.billinglog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BillingLogServer
{
    /** Each post received, in order. */
    public final BlockingQueue<Map<String, String>> posts = new LinkedBlockingQueue<Map<String, String>>();
    private final HttpServer server;

    public BillingLogServer() throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler()
        {
            public void handle(HttpExchange exchange) throws IOException
            {
                Map<String, String> fields = new LinkedHashMap<String, String>();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&"))
                {
                    int eq = pair.indexOf('=');
                    if (eq > 0)
                        fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                   URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
                System.out.println("BillingLogServer " + exchange.getRequestMethod() + " " + fields);
                posts.add(fields);
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
    }

    public String url()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/billinglog";
    }

    public void stop()
    {
        server.stop(0);
    }
}

/*
 * Tests the analytics commands against a local HTTP server that parses each request body as JSON
 * and queues it. Each test begins with an init pointed at that server, so the first request in the
 * queue is the session start, and tests that check events take it off first. Requests are read
 * with a timeout, so a missing request shows up as null instead of hanging the test.
 */
package com.zalvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsCommandsTest extends GameTestBase
{
    private final LinkedBlockingQueue<JSONObject> received = new LinkedBlockingQueue<JSONObject>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception
    {
        // Port 0 lets the system choose a free port, which is read back to build the init URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            try
            {
                // A body that is not JSON fails the exchange and is not queued.
                received.add(new JSONObject(body.toString("UTF-8")));
            }
            catch (Exception e)
            {
                throw new java.io.IOException(e);
            }
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        send("countly_init", "{\"AppKey\":\"key-1\",\"ServerUrl\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/i\"}", 1);
    }

    @After
    public void stopServer()
    {
        server.stop(0);
    }

    private JSONObject next() throws Exception
    {
        return received.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void initSendsTheSessionStartWithTheGamesVersionAndPackage() throws Exception
    {
        // The session start is the first request sent after init.
        JSONObject start = next();
        assertEquals("key-1", start.getString("app_key"));
        assertEquals("3.3.0", start.getString("app_version"));
        assertEquals("com.renrotix.americanball", start.getString("package"));
        assertEquals(1, start.getInt("begin_session"));
    }

    @Test
    public void recordEventSendsEachFormAndNothingWithoutKeyOrCount() throws Exception
    {
        // Discards the session start so that the queue holds only event requests.
        next();
        send("countly_record_event", "{\"Key\":\"kick\",\"Count\":2}", 2);
        send("countly_record_event", "{\"Key\":\"goal\",\"Count\":1,\"Sum\":2.5}", 3);
        send("countly_record_event", "{\"Key\":\"level\",\"Count\":1,\"Segments\":{\"stage\":5}}", 4);
        send("countly_record_event", "{\"Key\":\"buy\",\"Count\":3,\"Sum\":0.99,\"Segments\":{\"item\":\"ball\"}}", 5);
        send("countly_record_event", "{\"Key\":\"kick\",\"Count\":1,\"Segments\":{}}", 6);
        // Each event arrives alone in the events array with its keys lower-cased and Segments
        // renamed to segmentation, and segment values are turned into strings, so 5 becomes "5";
        // an empty Segments stays as an empty segmentation.
        String[] expected = {
            "{\"key\":\"kick\",\"count\":2}",
            "{\"key\":\"goal\",\"count\":1,\"sum\":2.5}",
            "{\"key\":\"level\",\"count\":1,\"segmentation\":{\"stage\":\"5\"}}",
            "{\"key\":\"buy\",\"count\":3,\"sum\":0.99,\"segmentation\":{\"item\":\"ball\"}}",
            "{\"key\":\"kick\",\"count\":1,\"segmentation\":{}}"};
        for (String event : expected)
        {
            JSONObject request = next();
            assertEquals("key-1", request.getString("app_key"));
            assertEquals(new JSONObject(event).toString(), request.getJSONArray("events").getJSONObject(0).toString());
        }

        send("countly_record_event", "{\"Count\":1}", 7);
        send("countly_record_event", "{\"Key\":\"kick\"}", 8);
        // An event that lacks Key or Count sends nothing within half a second and logs an error.
        assertNull(received.poll(500, TimeUnit.MILLISECONDS));
        assertFalse(ShadowLog.getLogsForTag("MCD").isEmpty());
    }
}

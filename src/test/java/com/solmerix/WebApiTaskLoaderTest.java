/*
 * Checks the web requests WebApiTaskLoader makes, as the local server records them, which
 * AppTestBase clears before each test. A second startLoading while a request is under way must not
 * send another, parameter values with reserved characters must arrive unchanged by GET and by
 * POST, and a 503 with no body must come back as an empty result with the error flag set instead
 * of an exception.
 */
package com.solmerix;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The web requests the screens make: WebApiTaskLoader against the stand-in. */
public class WebApiTaskLoaderTest extends AppTestBase {

    @Test
    public void startingAgainWhileLoadingAsksOnce() throws Exception {
        WebApiTaskLoader loader = new WebApiTaskLoader(app, "https://api.service.example/tab_infos", "GET", null);
        String[] delivered = new String[1];
        // A one-element array carries the delivered text out of the lambda, which may only capture
        // effectively final locals.
        loader.registerListener(1, (l, data) -> delivered[0] = data);
        loader.startLoading();
        // started again once the request is under way, before its answer is delivered
        for (int i = 0; i < 2000 && requests("/tab_infos").isEmpty(); i++) {
            Thread.sleep(10);
        }
        // By now the server has recorded the first request (the loop above polls up to 2000 times
        // 10 ms), so a count of one below means this start reused it.
        loader.startLoading();
        waitFor("the tab list", () -> delivered[0] != null);
        assertEquals(1, requests("/tab_infos").size());
    }

    @Test
    public void valuesReachTheServerAsWrittenByGetAndPost() {
        Map<String, String> params = new HashMap<>();
        // The value holds &, =, a space and +, each of which would split or change a form-encoded
        // pair if sent unescaped.
        params.put("uuid", "a&b=c d+e");
        // loadInBackground runs on the test thread, so both requests are recorded before the
        // asserts, GET at index 0 and POST at index 1.
        new WebApiTaskLoader(app, "https://api.wifi-app.example/register_user_action", "GET", params).loadInBackground();
        new WebApiTaskLoader(app, "https://api.wifi-app.example/register_user_action", "POST", params).loadInBackground();
        assertEquals("a&b=c d+e", requests("/register_user_action").get(0).params.get("uuid"));
        assertEquals("a&b=c d+e", requests("/register_user_action").get(1).params.get("uuid"));
    }

    @Test
    public void anErrorWithoutBodyIsAnErrorNotACrash() throws Exception {
        // a server that answers 503 with no body, which the stand-in never does
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends the status with no body at all.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        try {
            WebApiTaskLoader loader = new WebApiTaskLoader(app, "http://localhost:" + server.getAddress().getPort() + "/tab_infos", "GET", null);
            assertEquals("", loader.loadInBackground());
            assertTrue(loader.hasError());
        } finally {
            server.stop(0);
        }
    }
}

package org.drarerel.wifiauth.httplib;

import com.solmerix.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The portal login's connector. */
public class HttpConnectorTest extends AppTestBase {

    @Test
    public void aPutWithoutApiKeyIsSent() {
        HttpConnector connector = new HttpConnector(message -> { });
        connector.setAuthUrl(HttpLib.AUTH_URL);
        connector.setMethod("PUT");
        connector.setPostData("{}");
        assertEquals(200, connector.execute(5000L).getStatusCode());
        assertEquals("PUT", requests("/login").get(0).method);
    }
}

/*
 * Right after startup, the config's API host is the test server's, the country is US and gem_300
 * costs 4.99; a guest login then reports UserType Guest.
 */
package com.lg.starboom;

import com.lg.starboom.config.GameConfig;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartUpTest extends SdkTestBase {

    @Test
    public void startLoadsConfigCountryAndPrices() throws Exception {
        assertEquals(server.apiHost(), GameConfig.getInstance().getConfigBean().getApiHost());
        assertEquals("US", dev("iso"));
        assertEquals("4.99", dev("gem_300"));
        JSONObject login = guestLogin();
        assertEquals("Guest", login.getString("UserType"));
    }
}

package com.telnenia.djsgz;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameJobsTest extends GameTestBase {

    @Test
    public void startReportsInitSuccess() {
        startGame();
        assertTrue(waitForLog("SySDK", "init result.code:").contains("code:1"));
    }

    @Test
    public void loginSendsUidAndTokenToLua() {
        startGame();
        Proxy.showLogin("{\"qdid\":\"1\"}");
        assertTrue(waitForLua("\"action\":\"login\"").matches(
                "\\{\"action\":\"login\",\"errorCode\":\"0\",\"code\":\"\\d+\\|[0-9a-f-]+\"}"));
    }
}

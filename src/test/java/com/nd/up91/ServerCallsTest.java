/*
 * Tests UPServer and related request code against the local API server, with no activities: the
 * login routes, token expiry and renewal, analytics and category headers, timing events, and
 * signed communicate URLs. A refusal surfaces as a BizException carrying the server's Message
 * text, which assertRefused compares. slowServer provides a raw socket server for the timeout and
 * lag cases.
 */
package com.nd.up91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.up91.android.connect.OnHandleHeaderParamsListenerImpl;
import com.up91.android.connect.UPServer;
import com.up91.android.domain.Course;
import com.up91.android.domain.Msg;
import com.up91.android.domain.User;
import com.up91.common.android.connect.NetStateManager;
import com.up91.common.android.connect.Verb;
import com.up91.common.android.connect.req.ReqWrapper;
import com.up91.common.android.exception.BizException;
import com.up91.stub.ApiServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class ServerCallsTest extends AppTestBase {
    /**
     * Fails if the call returns normally; an exception other than BizException propagates and
     * fails the test as well.
     */
    private static void assertRefused(Runnable call, String message) {
        try {
            call.run();
            fail();
        } catch (BizException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void loginsAndUnauthorize() throws Exception {
        UPServer up = UPServer.getServer();
        assertRefused(() -> up.authorize("alice", "bad"), "用户名或密码错误");
        assertNotNull(up.authorize("alice", "123456"));
        assertEquals(1001, User.getUser().getUserId());
        // Clearing the user between logins makes each check prove that this route set the user
        // itself.
        User.setUser(null);
        assertNotNull(up.authorizeOap("sid-alice"));
        assertEquals(1001, User.getUser().getUserId());
        User.setUser(null);
        assertNotNull(up.authorize(1, "qq-alice", "qq-token"));
        assertEquals(1001, User.getUser().getUserId());
        // With the third-party login active, the authorized message request returns the account's
        // 3 messages.
        assertEquals(3, Msg.getMsgs(0, 10).getTotalCount());

        // After unauthorize the token is gone, so an authorized request gets the server's 401 and
        // its expired-login message.
        up.unauthorize();
        assertNull(up.getOAuthAdapter().getAccessToken());
        assertRefused(() -> up.doRequest(Verb.GET, "/msgs", null), "登录已失效，请重新登录");
    }

    @Test
    public void loginSendsAnalyticsAndCategoryHeaders() throws Exception {
        // The course and connection type are set first because the analytics header includes
        // CourseId and NetType.
        Course.saveCurrentCourse(1, "t", "o");
        NetStateManager.initCurrConnectionType(RuntimeEnvironment.getApplication());
        Map<String, String> headers = new HashMap<>();
        // The listener copies every request's headers, so after login the map holds the login
        // request's headers, and later requests overwrite keys with the same name.
        UPServer.getServer().setBeforeRequestListener(r -> headers.putAll(r.getHeaders()));
        UPServer.getServer().authorize("alice", "123456");
        assertEquals("login", headers.get("Category"));
        assertEquals("login", headers.get("Action"));
        assertEquals("alice", headers.get("value"));
        JSONObject analytics = new JSONObject(headers.get("ty-analytics"));
        assertEquals("400130021000", analytics.getString("Platcode"));
        assertEquals(1, analytics.getInt("CourseId"));
        assertEquals(1, analytics.getInt("VersionCode"));
        assertEquals("up91", analytics.getString("Channel"));
        assertEquals(2, analytics.getInt("NetType"));
    }

    @Test
    public void expiredTokenIsRenewedAndSentAgain() throws Exception {
        UPServer.getServer().authorize("alice", "123456");
        // expireTokens marks the current tokens expired, so the message request first gets a 401;
        // the count of 3 shows the client renewed the token and sent the request again.
        server.expireTokens();
        assertEquals(3, Msg.getMsgs(0, 10).getTotalCount());

        // A restarted server has an empty token table, so renewal answers false and the request is
        // refused with the expired-login message.
        server.stop();
        server = ApiServer.start(PORT);
        assertRefused(() -> UPServer.getServer().doRequest(Verb.GET, "/msgs", null), "登录已失效，请重新登录");
    }

    /** A server on a free port that answers each request after the delay. */
    private static int slowServer(long delayMillis) throws Exception {
        // Port 0 lets the system pick a free port; only one connection is accepted, so each
        // slowServer answers a single request.
        ServerSocket socket = new ServerSocket(0);
        new Thread(() -> {
            try (Socket s = socket.accept()) {
                Thread.sleep(delayMillis);
                OutputStream out = s.getOutputStream();
                // A fixed two-byte JSON body with Connection: close, written only after the delay.
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\n{}".getBytes());
                out.flush();
                socket.close();
            } catch (Exception e) {
                // the client gave up
            }
        }).start();
        return socket.getLocalPort();
    }

    @Test
    public void requestTimesAreReported() throws Exception {
        Course.saveCurrentCourse(1, "t", "o");
        // The %d in the path is filled with the current course id, and the access_time event
        // records the final path, with the /v1 prefix, as its second element.
        UPServer.getServer().doRequest(Verb.GET, "/%d/modules", null);
        assertEquals("/v1/1/modules", event("access_time")[1]);

        // A 200 ms timeout against a server that waits 1000 ms must be refused with the client's
        // timeout message and record time_out.
        UPServer.getServer().setDefaultConnTimeout(200);
        int port = slowServer(1000);
        assertRefused(() -> UPServer.getServer().doRequest(Verb.GET, "http://localhost:" + port, "/1/x", null, null), "网络连接超时");
        assertTrue(hasEvent("time_out"));

        // With a 15 s timeout a reply after 5.1 s succeeds, but it must still record
        // request_laggy.
        UPServer.getServer().setDefaultConnTimeout(15000);
        int lagging = slowServer(5100);
        UPServer.getServer().doRequest(Verb.GET, "http://localhost:" + lagging, "/1/x", null, null);
        assertTrue(hasEvent("request_laggy"));
    }

    private static String md5(String s) throws Exception {
        // %032x left-pads the unsigned digest to the 32 hex digits of an MD5; BigInteger's own
        // toString would drop leading zero bytes.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void communicateUrlsCarryKeycodes() throws Exception {
        UPServer.getServer().authorize("alice", "123456");
        Course.saveCurrentCourse(1, "t", "o");
        // The keycode is the MD5 of the query values joined in order (pc, qt, account, app, c, s,
        // sv, i, v) followed by the page key; the list URL signs account and pc with the same key.
        String imei = ((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        String key = "YOUR_PAGE_COMMON_KEY";
        assertEquals("http://localhost:18091/communicate/MPQuestionSubmit.aspx?pc=c1210&qt=1&account=1001&app=1210&c=1&s=android&sv="
                + Build.VERSION.RELEASE + "&i=" + imei + "&v=1&keycode="
                + md5("c121011001" + "12101android" + Build.VERSION.RELEASE + imei + "1" + key),
                OnHandleHeaderParamsListenerImpl.initCommunicateUrl());
        assertEquals("http://localhost:18091/communicate/MPQuestionList.aspx?pc=c1210&account=1001&keycode="
                + md5("1001c1210" + key), OnHandleHeaderParamsListenerImpl.getCommunicateListUrl());
    }
}

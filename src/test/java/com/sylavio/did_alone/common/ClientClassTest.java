/*
 * Runs ClientClass.sendMessage against an AnsweringServer and checks both directions. It checks
 * the JSON request posted (header cmd chosen by the option, app fields from ConstClass, an
 * encrypted body key). It also checks the ResultClass built from each answer and from a refused
 * connection.
 */
package com.sylavio.did_alone.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylavio.did_alone.AnsweringServer;
import com.sylavio.did_alone.ConstClass;
import com.sylavio.did_alone.Host;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Base64;

/** The licence client's request and how it maps the server's answers. */
public class ClientClassTest
{
    /**
     * The client's target is the static ConstClass._WCF_SERVER, so it is set before every call.
     */
    private static ResultClass send(AnsweringServer server, String option)
    {
        ConstClass._WCF_SERVER = server.url();
        return ClientClass.sendMessage("KEY-1〃0A:1B:2C:3D:4E:5F〃" + ConstClass.APP_NAME, option);
    }

    @Test
    public void sendsTheEncryptedKeyAndRefusesATrueWithAnotherNonce() throws Exception
    {
        try (AnsweringServer server = new AnsweringServer(200, "{\"id\":\"0.5\",\"result\":\"true\"}"))
        {
            ResultClass rc = send(server, "boot");
            // Even a "true" result is refused and mapped to mError with "false", because the
            // answer's id 0.5 is not the nonce the client sent.
            assertTrue(rc.mError);
            assertEquals("false", rc.mResult);

            JSONObject request = new JSONObject(server.lastRequest);
            JSONObject header = request.getJSONObject("header");
            assertEquals("CERTCHECK", header.getString("cmd"));
            assertEquals(ConstClass.app_id, header.getString("app_id"));
            assertEquals(ConstClass.app_os, header.getString("app_os"));
            assertEquals(ConstClass.ver, header.getString("ver"));
            String key = request.getJSONObject("body").getString("key");
            // The plain key must not appear; the body key is Base64 of whole AES blocks, so its
            // decoded length is a multiple of 16.
            assertFalse(key.contains("KEY-1"));
            assertEquals(0, Base64.getDecoder().decode(key).length % 16);

            send(server, "auth");
            // Option boot sends CERTCHECK, and option auth sends CERTREG.
            assertEquals("CERTREG", new JSONObject(server.lastRequest).getJSONObject("header").getString("cmd"));
        }
    }

    @Test
    public void mapsUsedFalseAnErrorStatusAndNoServer() throws Exception
    {
        try (AnsweringServer server = new AnsweringServer(200, "{\"id\":\"\",\"result\":\"used\"}"))
        {
            ResultClass rc = send(server, "boot");
            assertTrue(rc.mError);
            // A "used" result is passed through as the result text, still flagged as an error.
            assertEquals("used", rc.mResult);
        }
        try (AnsweringServer server = new AnsweringServer(200, "{\"id\":\"\",\"result\":\"false\"}"))
        {
            assertEquals("false", send(server, "boot").mResult);
        }
        try (AnsweringServer server = new AnsweringServer(500, "maintenance"))
        {
            ResultClass rc = send(server, "auth");
            assertTrue(rc.mError);
            // On a non-200 status, the response body becomes the result text.
            assertEquals("maintenance", rc.mResult);
        }
        // closedUrl took a free port and then released it, so nothing listens there and the
        // connection is refused.
        ConstClass._WCF_SERVER = Host.closedUrl();
        ResultClass rc = ClientClass.sendMessage("KEY-1", "boot");
        assertTrue(rc.mError);
        // A failed connection gives this fixed result text, not the exception's message.
        assertEquals("서버연결실패", rc.mResult);
    }
}

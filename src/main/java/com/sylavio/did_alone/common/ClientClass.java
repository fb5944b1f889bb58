/*
 * Sends an encrypted certificate request to a server on a background thread and blocks the caller
 * until an answer comes back. sendMessage creates a private instance, starts it, and polls its
 * mResult field every 20 ms until it is set or the wait runs out. It then copies mError and
 * mResult into a ResultClass. On the thread, messageSend joins the option, the payload and a
 * random number, encrypts the result and POSTs it inside a JSON header/body envelope. It then maps
 * the JSON reply onto mResult and mError.
 */
package com.sylavio.did_alone.common;

import com.sylavio.did_alone.ConstClass;
import com.sylavio.did_alone.Encryption;
import com.sylavio.did_alone.UtilClass;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import org.json.JSONObject;

public class ClientClass extends Thread
{


	/**
	 * Plain payload at first; messageSend replaces it with the joined option, payload and random
	 * number before encrypting.
	 */
	private String m_Contents;
	private String m_option;
    /**
     * Starts empty and is shared between threads: sendMessage keeps waiting while UtilClass.isNull
     * holds for it, and each path of messageSend sets it, which ends the wait.
     */
    private String mResult = "";
    private boolean mError = false;

    private ClientClass(String contents, String option) {
        m_Contents = contents;
        m_option = option;
        mResult = "";
        mError = false;
    }

    /**
     * Blocks until the worker answers or the wait expires; an exception here, such as an interrupt
     * during sleep, becomes an error result built with UtilClass.toErrorStr.
     */
    public static ResultClass sendMessage(String contents, String option)
    {
        ResultClass rc = new ResultClass();
        try
        {
            ClientClass cc = new ClientClass(contents,option);
            cc.start();

            int i = 0;
            while (UtilClass.isNull(cc.mResult))
            {
                Thread.sleep(20);

                i++;
                // 2500 polls of 20 ms give a wait of at least 50 seconds before a timeout result
                // is forced; the worker thread is not stopped.
                if (i > 2500)
                {
                    cc.mError = true;
                    cc.mResult = ConstClass._TIME_OUT_MESSAGE;
                    break;
                }
            }
            // A result of "O.K" is handed back as an empty string.
            if (UtilClass.isEqual(cc.mResult, "O.K"))
                cc.mResult = "";
            rc.mError = cc.mError;
            rc.mResult = cc.mResult;

        }
        catch (Exception ex)
        {
            rc.mError = true;
            rc.mResult = UtilClass.toErrorStr(ex);
        }
        return rc;
    }
    @Override
    public void run()
    {
        messageSend();
    }

    private void messageSend()
    {
        try{
            String cmd;
            // Random number as text, e.g. "0.4172..."; the server must return it as id for a
            // "true" answer to count.
            String timestamp = ""+new SecureRandom().nextDouble();
            // Fields are joined with the 〃 character in the order option, payload, random number.
            m_Contents = m_option+"〃"+m_Contents+"〃"+timestamp;
            String encodedMsg2 = Encryption.encryptData(m_Contents, "<ENCRYPTION_KEY>");
            // An option of "boot" asks for CERTCHECK, and any other option asks for CERTREG; a
            // null option throws here and ends in the connection failure result.
            if (m_option.equals("boot")) cmd = "CERTCHECK";
            else cmd = "CERTREG";
            JSONObject jsonObject = new JSONObject();
            JSONObject headerObject = new JSONObject();
            JSONObject bodyObject = new JSONObject();

            headerObject.put("app_id", ConstClass.app_id);
            headerObject.put("app_os", ConstClass.app_os);
            headerObject.put("ver", ConstClass.ver);
            headerObject.put("cmd", cmd);
            bodyObject.put("key", encodedMsg2);

            jsonObject.put("header", headerObject);
            jsonObject.put("body", bodyObject);

            String json = jsonObject.toString();

            URL url = new URL(ConstClass._WCF_SERVER);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");

            OutputStream os = conn.getOutputStream();
            OutputStream bos = new BufferedOutputStream(os);
            OutputStreamWriter osw = new OutputStreamWriter(bos, "utf-8");
            BufferedWriter writer = new BufferedWriter(osw);
            writer.write(jsonObject.toString());

            writer.flush();
            writer.close();
            os.close();

            InputStream is;

            // Codes below 400 read the normal body; 400 and above read the error stream and mark
            // the call failed, so the raw error text becomes the result.
            int responseCode = conn.getResponseCode();

            if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                is = conn.getInputStream();
            } else {
                /* error from server */
                mError = true;
                is = conn.getErrorStream();
            }

            BufferedInputStream bis = new BufferedInputStream(is);
            String response = getStringFromInputStream(bis);
            if(!mError) {
                JSONObject object = new JSONObject(response);

                // getString throws when either key is missing, which lands in the catch below as a
                // connection failure.
                String id = object.getString("id");
                String result = object.getString("result");


                if (!UtilClass.isNull(result)) {
                    if (result.equals("true")) {
                        // A "true" answer carrying a different id is treated as a failure.
                        if (timestamp.equals(id)) {
                            mError = false;
                            mResult = "true";
                        }else{
                            mError = true;
                            mResult = "false";
                        }
                    } else if (result.equals("used"))
                    {
                        mError = true;
                        mResult = "used";
                    }
                    else if (result.equals("false")) {
                        mError = true;
                        mResult = "false";
                    }else{
                        mError = true;
                        mResult = "false";
                    }
                }else{
                    mError = true;
                    mResult = "false";
                }
            }else{
                mError = true;
                mResult = response;
            }
        }catch(Exception ex) {
            // Any failure in building, sending or parsing ends with this fixed failure message,
            // which also ends sendMessage's wait.
            mError = true;
            mResult = "서버연결실패";
        }
    }

    // Convert InputStream to String
    private String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            // Lines are joined without separators and decoded with the platform default charset;
            // on a read error the message is shown and the text read so far is returned.
            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (Exception ex) {
            UtilClass.showMessage(UtilClass.toErrorStr(ex));
        } finally {

            if (br != null) {
                try {
                    br.close();
                } catch (Exception ex) {
                    UtilClass.showMessage(UtilClass.toErrorStr(ex));
                }
            }
        }

        return sb.toString();

    }
}

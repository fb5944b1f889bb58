/*
 * Handles one accepted connection on its own thread. It reads lines until the peer ends its
 * output, joins them into one JSON string, and then, depending on DATA_TYPE, takes the number from
 * CALL_ORDER_NO or ORDER_NO, logs it and passes it to the main activity's goShow. Any other
 * DATA_TYPE does nothing. Errors are shown on the UI thread, and the socket is closed in finally
 * whether or not the read succeeds.
 */
package com.sylavio.did_alone.network;

import android.util.Log;
import android.widget.Toast;

import com.sylavio.did_alone.ConstClass;
import com.sylavio.did_alone.UtilClass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

import org.json.JSONObject;

//**********************************************************************************************
// Client (Single Thread)
//**********************************************************************************************
public class ClientSocketClass extends Thread {

    private Socket m_Socket;

    //소켓 정의
    ClientSocketClass(Socket ReqSocket){
        m_Socket = ReqSocket;
    }

    //**********************************************************************************************
    // 쓰레드 동작
    //**********************************************************************************************
    public void run() {

        try {
            // Bytes are decoded as UTF-8.
            InputStreamReader is = new InputStreamReader(m_Socket.getInputStream() ,"UTF-8");
            BufferedReader br = new BufferedReader(is);

            String jsonString = "";
            String jsonReadBuffer;
            // readLine blocks until a line arrives or the peer closes its side; line breaks are
            // dropped when the lines are joined.
            while ((jsonReadBuffer = br.readLine()) != null) {
                jsonString = jsonString + jsonReadBuffer;
            }

            // An empty stream leaves "", which JSONObject rejects, so control goes to the catch
            // block.
            JSONObject receivedJson = new JSONObject(jsonString);

            // getString throws if the key is missing, which also ends in the catch block.
            String _DATA_TYPE = receivedJson.getString("DATA_TYPE");
            if (_DATA_TYPE.equals("NUMBER")) {
                String _CALL_ORDER_NO = receivedJson.getString("CALL_ORDER_NO");
                Log.d("TAG", _CALL_ORDER_NO);
                br.close();
                is.close();
                ConstClass._MAIN.addToLog("CALL_" + _CALL_ORDER_NO);
                ConstClass._MAIN.goShow(_CALL_ORDER_NO);
            } else if (_DATA_TYPE.equals("ORDER")) {
                String _ORDER_NO = receivedJson.getString("ORDER_NO");
                Log.d("TAG", _ORDER_NO);
                br.close();
                is.close();
                ConstClass._MAIN.addToLog("CALL_" + _ORDER_NO);
                ConstClass._MAIN.goShow(_ORDER_NO);
            }

        } catch (final Exception ex) {
            // The Toast and log update are posted to the UI thread because this code runs on a
            // worker thread.
            ConstClass._MAIN.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ConstClass._MAIN.addToLog("Err_" + ex.getMessage());
                    Toast.makeText(ConstClass._MAIN, "CLIENT : " + UtilClass.toErrorStr(ex), Toast.LENGTH_SHORT).show();
                }
            });
        } finally {
            try {
                m_Socket.close();
            } catch (Exception ignored) {
            }
        }
    }
}

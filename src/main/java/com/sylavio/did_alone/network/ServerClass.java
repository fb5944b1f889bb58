/*
 * Listens on ConstClass._PORT and starts a separate ClientSocketClass thread for each accepted
 * connection, so one slow client does not hold up the others. startServer binds the socket first
 * and only then starts this thread, returning an empty string on success or the error text on
 * failure.
 */
package com.sylavio.did_alone.network;

import android.widget.Toast;

import com.sylavio.did_alone.ConstClass;
import com.sylavio.did_alone.UtilClass;

import java.net.ServerSocket;
import java.net.Socket;

//**********************************************************************************************
// Server (Multi-thread)
//**********************************************************************************************
public class ServerClass extends Thread {

    private ServerSocket m_ServerSocket;
    private boolean m_Run = false;

    //**********************************************************************************************
    // 소켓서버 시작
    //**********************************************************************************************
    public String startServer() {
        String Result_Msg = "";
        try {
            m_ServerSocket = new ServerSocket(ConstClass._PORT);
            // Starting the thread only after the bind succeeds means run always has a bound server
            // socket.
            super.start();
        } catch (Exception e) {
            Result_Msg = UtilClass.toErrorStr(e);
        }
        return Result_Msg;
    }

    //**********************************************************************************************
    // 핵심
    //**********************************************************************************************
    public void run() {
        try {
            Socket ReqSocket;
            m_Run = true;
            while (m_Run) {
                // accept blocks until a client connects; if it throws, the loop ends and the
                // server stops accepting.
                ReqSocket = m_ServerSocket.accept();
                new ClientSocketClass(ReqSocket).start();
            }
        } catch (final Exception ex) {
            ConstClass._MAIN.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ConstClass._MAIN, "SERVER : " + UtilClass.toErrorStr(ex), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

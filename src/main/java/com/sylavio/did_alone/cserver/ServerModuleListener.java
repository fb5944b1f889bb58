/*
 * Callbacks for a client connecting, progress while data is sent, and completion of sending.
 */
package com.sylavio.did_alone.cserver;

import java.net.Socket;

public interface ServerModuleListener {
    void onConnectClient(Socket socket);
    void onSendingData(int started, int total, String name);
    void onFinishedSendData();
}

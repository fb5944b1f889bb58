/*
 * Callbacks for a serial link: connected, connect failure, received bytes, I/O error.
 */
package com.sylavio.did_alone.serial;

public interface SerialListener {

    void onSerialConnect();

    void onSerialConnectError(Exception e);

    void onSerialRead(byte[] data);

    void onSerialIoError(Exception e);
}

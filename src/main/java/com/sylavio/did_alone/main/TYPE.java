/*
 * Byte and int constants used within the main package; STX and ETX are the ASCII start-of-text and
 * end-of-text control bytes.
 */
package com.sylavio.did_alone.main;

public class TYPE {

    public static final byte STX = 0x02;
    public static final byte ETX = 0x03;
    static final byte CMD = 0x43;

    static final int CONTROL = 0x04;
    static final int COMMAND = 0x01;

    static final int IDXXXX = 0x05;
    static final int IDXXX = 0x06;
    static final int IDXX = 0x07;
    static final int IDX = 0x08;

    static final int GROUPX = 3;
    static final int GROUPXX = 2;

}

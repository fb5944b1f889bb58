/*
 * Computes a CRC-8 bit by bit over the first length bytes, shifting left and XORing in 0x07 when
 * the top bit falls out, with no final XOR.
 */
package com.sylavio.did_alone.serial;

/**
 * CRC-8 of the receiver's frames: polynomial 0x07, initial value 0.
 */
public class CheckSum
{
    public byte CRC8_Calculate(byte[] data, int length)
    {
        int crc = 0;
        for (int i = 0; i < length; i++)
        {
            // The & 0xFF keeps a negative byte from sign-extending into the high bits.
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++)
            {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return (byte) crc;
    }
}

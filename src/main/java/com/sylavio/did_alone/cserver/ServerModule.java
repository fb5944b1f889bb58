package com.sylavio.did_alone.cserver;

/**
 * Content server of the display (port ConstClass._CONTENT_PORT). Nothing creates it yet;
 * RunActivity stops it when it has one.
 */
public class ServerModule
{
    public void stop()
    {
    }
}

package com.sylavio.did_alone.setting;

/**
 * File chooser of the settings screen; declared there and not opened yet.
 */
public class FileDialog
{
}

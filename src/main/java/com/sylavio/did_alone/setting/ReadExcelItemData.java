/*
 * One row of text fields; the two colour fields hold 1-based ColorValue indexes, as
 * ReadExcelListAdapter reads them.
 */
package com.sylavio.did_alone.setting;

public class ReadExcelItemData {
    public String No;
    public String Group;
    public String Id;
    public String CallButton;
    public String Melody;
    public String BackGroundColor;
    public String FontColor;
    public String Letter;
    public String CancelButton;
    public String DateTime;
}

/*
 * Public holder of nine string fields describing one item, with no behavior of its own.
 */
package com.sylavio.did_alone.main;

public class ItemData {
    public String Id;
    public String Group;
	public String DateTime;
	public String CallButton;
	public String CancelButton;
	public String Letter;
	public String FontColor;
	public String BackGroundColor;
	public String Melody;

}

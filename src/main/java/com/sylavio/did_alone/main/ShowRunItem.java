/*
 * Holds the strings for one displayed item. ListAdapter shows DateTime and Letter, and passes
 * FontColor and BackColor to a ColorValue lookup instead of parsing them directly.
 */
package com.sylavio.did_alone.main;

public class ShowRunItem {
    public String Id;
    public String Group;
    public String DateTime;
    public String CancelButton;
    public String Letter;
    public String FontColor;
    public String BackColor;
    public String Melody;

    /**
     * The parameter order starts with DateTime, Group, Id, which differs from the field order, so
     * callers must follow this order.
     */
    public ShowRunItem(String DateTime, String Group, String Id, String CancelButton,
                       String Letter, String FontColor,String BackColor, String Melody
                        ) {
        this.DateTime = DateTime;
        this.Group = Group;
        this.Id = Id;
        this.CancelButton = CancelButton;
        this.Letter = Letter;
        this.FontColor = FontColor;
        this.BackColor = BackColor;
        this.Melody = Melody;
    }
}

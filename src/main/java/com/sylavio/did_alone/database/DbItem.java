package com.sylavio.did_alone.database;

/**
 * One CallTable row for display and export. CallDate and CancelDate are yyyyMMdd integers, and
 * CancelDate stays 0 until update records a cancel. No is a row position in the search result.
 */
public class DbItem{
    private int No;
    private int CallDate;
    private String CallTime;
    private String Group;
    private String Id;
    private String CallButton;
    private String Letter;
    private int CancelDate;
    private String CancelTime;
    private String LeadTime;
    private String CancelButton;

    public int getNo(){return No;}
    public int getCallDate(){return CallDate;}
    public String getCallTime(){return CallTime;}
    public String getGroup(){return Group;}
    public String getId(){return Id;}
    public String getCallButton(){return CallButton;}
    public String getLetter(){return Letter;}
    public int getCancelDate(){return CancelDate;}
    public String getCancelTime(){return CancelTime;}
    public String getLeadTime(){return LeadTime;}
    public String getCancelButton(){return CancelButton;}

    public void set_No(int p1){this.No = p1;}
    public void setCallDate(int p1){this.CallDate = p1;}
    public void setCallTime(String p1){this.CallTime = p1;}
    public void setGroup(String p1){this.Group = p1;}
    public void setId(String p1){this.Id = p1;}
    public void setCallButton(String p1){this.CallButton = p1;}
    public void setLetter(String p1){this.Letter = p1;}
    public void setCancelDate(int p1){this.CancelDate = p1;}
    public void setCancelTime(String p1){this.CancelTime = p1;}
    public void setLeadTime(String p1){this.LeadTime = p1;}
    public void setCancelButton(String p1){this.CancelButton = p1;}
}

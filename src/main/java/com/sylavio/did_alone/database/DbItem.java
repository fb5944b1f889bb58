/*
 * A plain holder for one CallTable row plus a display number. getResult fills it, and the list
 * adapter and the Excel export read it.
 */
package com.sylavio.did_alone.database;

public class DbItem{
    /**
     * The 1-based position within one query result, set by getResult.
     */
    private int No;
    private int CallDate;
    private String CallTime;
    private String Group;
    private String Id;
    private String CallButton;
    private String Letter;
    /**
     * 0 marks a call not yet cancelled: update only matches rows where it is 0, and the adapter
     * shows 0 as blank.
     */
    private int CancelDate;
    private String CancelTime;
    private String LeadTime;
    /**
     * Filled by getResult but not shown by the adapter or written to the sheet.
     */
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

    public void setNo(int no){this.No = no;}
    public void setCallDate(int callDate){this.CallDate = callDate;}
    public void setCallTime(String callTime){this.CallTime = callTime;}
    public void setGroup(String group){this.Group = group;}
    public void setId(String id){this.Id = id;}
    public void setCallButton(String callButton){this.CallButton = callButton;}
    public void setLetter(String letter){this.Letter = letter;}
    public void setCancelDate(int cancelDate){this.CancelDate = cancelDate;}
    public void setCancelTime(String cancelTime){this.CancelTime = cancelTime;}
    public void setLeadTime(String leadTime){this.LeadTime = leadTime;}
    public void setCancelButton(String cancelButton){this.CancelButton = cancelButton;}
}

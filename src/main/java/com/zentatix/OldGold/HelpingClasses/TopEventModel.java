/*
 * Holds one event's fields as empty-by-default strings; Views stays text, shown and posted
 * unchanged.
 */
package com.zentatix.OldGold.HelpingClasses;

public class TopEventModel {
    public  String ID="";
    public String Title="";
    public String Description="";
    public String Category="";
    public String Background="";
    public String Token="";
    public String DateAdded="";
    public String Views="";
}

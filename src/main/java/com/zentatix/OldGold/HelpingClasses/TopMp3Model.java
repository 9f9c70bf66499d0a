/*
 * Holds one track's details, including URL and LyricsUrl, as strings defaulting to empty rather
 * than null.
 */
package com.zentatix.OldGold.HelpingClasses;

public class TopMp3Model {
    public  String ID="";
    public String Title="";
    public String Description="";
    public String Category="";
    public String URL="";
    public String LyricsUrl="";
    public String Background="";
    public String Token="";
    public String DateAdded="";
    public String Views="";
}

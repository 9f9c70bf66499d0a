/*
 * Holds one TopDjAdapter row's text fields, each defaulting to empty.
 */
package com.zentatix.OldGold.HelpingClasses;

public class TopDjModel {
    public String Trance_Type="";
    public String Type_Img="";
    public String Type_Descrip="";
}

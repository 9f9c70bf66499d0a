/*
 * Holds one TopMixAdapter row's title, image and description, empty by default.
 */
package com.zentatix.OldGold.HelpingClasses;

public class TopMixModel {
    public String Mix_Title="";
    public String Mix_Img="";
    public String Mix_Descrip="";
}

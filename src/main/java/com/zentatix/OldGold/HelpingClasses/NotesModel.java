/*
 * Holds three public strings, ID, Note and Action, each starting empty.
 */
package com.zentatix.OldGold.HelpingClasses;

public class NotesModel {
    public String ID = "";
    public  String Note = "";
    public  String Action = "";
    public NotesModel()
    {

    }
}

package com.galvozo.operationbarbarossa;

/**
 * The saved battle summary that Main reads from battlexy.txt.
 */
public class SaveData
{
    static int firstSavedValue;
    static int secondSavedValue;
    static String savedText;
}

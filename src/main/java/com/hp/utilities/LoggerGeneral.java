/*
 * Routes log calls to android.util.Log under one fixed tag, filtered by a master switch and one
 * switch per level.
 */
package com.hp.utilities;

import android.util.Log;

/* This class is used to show the logger messages
 * 
 */
public class LoggerGeneral {

    private static boolean mEnable = false;
    
    private static boolean sInfoFlag = false;
    private static boolean sDebugFlag = false;
    private static boolean sVerboseFlag = false;
    private static boolean sErrorFlag = false;   
    
    public static void showLogger(String className, String message, String flag) {
        // A message is written only when mEnable and the flag for its level are both true; level
        // names match case-insensitively, an unrecognised level writes nothing, and className
        // never appears in the output.
        if (mEnable) {
            if (flag.equalsIgnoreCase("INFO")) {
                if(sInfoFlag)
                    Log.i("LatexToGo", message);
            }
            if (flag.equalsIgnoreCase("DEBUG")) {
                if(sDebugFlag)
                    Log.d("LatexToGo", message);
            }
            if (flag.equalsIgnoreCase("VERBOSE")) {
                if(sVerboseFlag)
                    Log.v("LatexToGo", message);
            }
            if (flag.equalsIgnoreCase("ERROR")) {
                if(sErrorFlag)
                    Log.e("LatexToGo", message);
            }
        }
    }
}

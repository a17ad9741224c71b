/*
 * Stores two strings in private preferences named after this class. Each setter commits before
 * returning, and each getter returns null for a key never set.
 */
package com.evlelor.jpmdk;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPref {
    private SharedPreferences sharedpreferences;
    /**
     * The preferences file takes the class's simple name, so renaming the class changes the file
     * that is read.
     */
    public static final String MyPREFERENCES = MyPref.class.getSimpleName();

    private final String ARG_IP_RESPONSE = "ipresponse";
    private final String ARG_DROPBOX = "dpresponse";

    public MyPref(Context context) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    public void setIpResponse(String IpResponse){
        // commit writes synchronously, so the getter of any MyPref instance sees the new value.
        sharedpreferences.edit().putString(ARG_IP_RESPONSE, IpResponse).commit();
    }

    public String getIpResponse(){
        return sharedpreferences.getString(ARG_IP_RESPONSE, null);
    }

    public void setDPResponse(String DPResponse){
        sharedpreferences.edit().putString(ARG_DROPBOX, DPResponse).commit();
    }

    public String getDPResponse(){
        return sharedpreferences.getString(ARG_DROPBOX, null);
    }

}

/*
 * Decides on each launch whether to ask the user to rate the app, keeping a launch count, a
 * first-launch time and an opt-out flag in the private "apprater" preferences. app_launched
 * updates those values and then either calls showRateDialog or reports onCancel to the caller's
 * IRateInterface right away. The dialog reports onRate or onCancel when a button is pressed, and
 * the positive button sets the opt-out flag so later calls return at once.
 */
package com.evlelor.jpmdk;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;

public class AppRater {
    private final static String APP_PNAME = "com.evlelor.jpmdk";
    /**
     * One day gives a threshold of 1 * 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in
     * int arithmetic.
     */
    private final static int DAYS_UNTIL_PROMPT = 1;
    /**
     * At 0 the launch_count check passes for every count this code stores, so only the time since
     * the first launch decides.
     */
    private final static int LAUNCHES_UNTIL_PROMPT = 0;

    public static void app_launched(Context mContext, IRateInterface iRateInterface) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // After opting out, the caller still gets onCancel, so it can go on without waiting for a
        // dialog.
        if (prefs.getBoolean("dontshowagain", false)) {
            iRateInterface.onCancel();
            return;
        }
        Editor editor = prefs.edit();
        long launch_count = prefs.getLong("launch_count", 0L) + 1L;
        editor.putLong("launch_count", launch_count);
        long date_firstLaunch = prefs.getLong("date_firstlaunch", 0L);
        // Zero means no first launch was recorded yet, so the first call stores the current time
        // and the dialog can appear a day later at the earliest.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // Prompt once a day has passed since the first launch
            if (System.currentTimeMillis() >= date_firstLaunch + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000) {
                showRateDialog(mContext, editor, iRateInterface);

            } else {
                iRateInterface.onCancel();
            }
        } else {
            iRateInterface.onCancel();
        }
        // This runs as soon as show returns, before any button is pressed, so the count and date
        // are saved even if the app closes with the dialog open.
        editor.commit();
    }

    private static void showRateDialog(final Context mContext, final Editor editor, final IRateInterface iRateInterface) {
        Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setMessage("ขอ 5 ดาวเป็นกำลังใจให้ทีมงานด้วยนะคะ");

        dialog.setPositiveButton("โอเค",
                new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (editor != null) {
                            editor.putBoolean("dontshowagain", true);
                            editor.commit();
                        }
                        iRateInterface.onRate();
                        dialog.dismiss();
                        try {
                            // onRate has already been reported, so a device without a store app
                            // just skips opening the page.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + APP_PNAME)));
                        } catch (ActivityNotFoundException e) {
                            // No store app on this device to open.
                        }
                    }
                });

        // This button leaves the opt-out flag unset, so the next launch prompts again.
        dialog.setNeutralButton("ไว้ครั้งหน้านะ",
                new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        iRateInterface.onCancel();
                        dialog.dismiss();
                    }
                });

        Dialog dlg = dialog.create();
        // With both turned off, the dialog closes only through its two buttons.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }
}

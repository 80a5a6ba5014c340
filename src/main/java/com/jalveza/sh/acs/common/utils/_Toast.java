/*
 * Shows a short toast from either a string resource id or a plain string; the toast is created
 * empty and then given its text.
 */
package com.jalveza.sh.acs.common.utils;

import android.content.Context;
import android.widget.Toast;

public class _Toast {

    public static void showToast(Context context, int id){
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setText(id);
        toast.show();
    }

    public static void showToast(Context context, String str){
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setText(str);
        toast.show();
    }
}

/*
 * Shows short, centred toasts whose text comes from a string resource. On API 11 and above it uses
 * a custom layout with a success or failure icon; below that it shows a plain text toast through
 * ToastCompat. The shared Context must be set by calling initContext before any toast; until then
 * the resource lookup fails inside the guarded call and nothing is shown.
 */
package com.mob.newssdk.utils;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.newssdk.R;

public class ToastUtil {
   
    /**
     * Set only by initContext, and null until then.
     */
    private static Context context;
    
    public static void initContext(){
    	context = AppContext.getContext();
    }

    /**
     * 根据资源id显示Toast
     * 
     * @param resId
     *            资源id
     * @param success
     *            是否成功，true显示成功图标，false显示失败图标
     */
    public static void showToastRes(int resId, boolean success) {
        // Any exception is dropped here, including the null-context case and a missing resource,
        // so a failed toast is silent.
        try {
            showToast(context.getText(resId).toString(), success);
        } catch (Exception e) {
        }
    }

    /**
     * 显示Toast
     * 
     * @param text
     *            要显示的字符串
     * @param success
     *            是否成功
     */
    private static void showToast(String text, boolean success) {
        // GINGERBREAD_MR1 is API 10, so the custom-view path runs on API 11 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            try {
                View layout = LayoutInflater.from(context).inflate(
                        R.layout.news_customized_toast_layout, null);
                TextView view = ((TextView) layout.findViewById(R.id.toastTxt));
                view.setText(text);
                if (success) {
                    // The icon sits to the left of the text; the zeros leave the other three sides
                    // empty.
                    view.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.news_notice_succeed, 0, 0, 0);
                } else {
                    view.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.news_notice_failure, 0, 0, 0);
                }
                Toast toast = new Toast(context);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.setGravity(Gravity.CENTER, 0, 0);
                layout.setVisibility(View.VISIBLE);
                ToastCompat.showToast(toast);
            } catch (Exception e) {
            }
        } else {
            // This call is outside the try block, but an exception here still reaches the catch in
            // showToastRes.
            ToastCompat.showText(context, text);
        }
    }
}

/*
 * Supports responsive layout: it forces relayout across a view tree, decides per page whether
 * responsive spans are switched off, and reads the default display size. Both size readers pass
 * through ContextUtil's Activity check before touching the window manager, so they must be given
 * an Activity.
 */
package com.alimm.tanx.ui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ResponsiveUtil {

    private static int sOpenResponsiveLayout = -1;

    /**
     * Marks every descendant at any depth for layout on the next pass; the view passed in is not
     * itself marked.
     */
    public static void forceLayoutChildren(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                child.forceLayout();
                if (child instanceof ViewGroup) {
                    forceLayoutChildren(child);
                }
            }
        }
    }

    public static boolean isCloseResponsiveSpanByType(int type) {
        // Returns false for every type, so no type switches responsive spans off.
        return false;
    }

    public static boolean isCloseResponsiveSpanByPageName(String pageName){
        // Only the exact, case-sensitive names "cmsdetail" and "planetCmsFragment" give true; null
        // or empty gives false.
        if(!TextUtils.isEmpty(pageName)){
            if(TextUtils.equals("cmsdetail", pageName)){
                return true;
            }
            return  TextUtils.equals("planetCmsFragment", pageName);
        }
        return false;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getResponsiveScreenWidth(Context context) {
        // 获取Display对应的Point
        Point point = new Point();
        Display display;
        Context activity = ContextUtil.getContext(context);
        // Throws IllegalStateException for null or non-Activity input, so past this line the
        // display always comes from the Activity's own window manager.
        ContextUtil.throwIfNotActivity(activity);
        if (activity instanceof Activity) {
            display = ((Activity) activity).getWindowManager().getDefaultDisplay();
        } else {
            WindowManager windowManager = (WindowManager)ContextUtil.getContext(context).getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }
        display.getSize(point);
        // Display.getSize fills the Point in pixels; x is the width.
        return point.x;
    }

    /**
     * 获取屏幕高度
     */
    public static int getResponsiveScreenHeight(Context context) {
        // 获取Display对应的Point
        Point point = new Point();
        Display display;
        Context activity = ContextUtil.getContext(context);
        // Same Activity check as the width reader, with the same exception for null or
        // non-Activity input.
        ContextUtil.throwIfNotActivity(activity);
        if (activity instanceof Activity) {
            display = ((Activity) activity).getWindowManager().getDefaultDisplay();
        } else {
            WindowManager windowManager = (WindowManager)ContextUtil.getContext(context).getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }
        display.getSize(point);
        // y of the filled Point is the height in pixels.
        return point.y;
    }
}

/*
 * Resolves the Activity behind a View by climbing its parent chain, and rejects any Context that
 * is not an Activity. getActivity builds on getRealContext and narrows its result to an Activity
 * or null.
 */
package com.alimm.tanx.ui.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

public class ContextUtil {
    /**
     * 获取View所在的Activity上下文，沿父View向上查找
     */
    public static Context getRealContext(View view) {
        // Returns at the first Activity context; otherwise it climbs while the parent is a View.
        // If the parent is missing or not a View, this view's own context is returned.
        Context context = view.getContext();
        if (context instanceof Activity) {
            return context;
        }else{
            if (null == view.getParent()){
                return context;
            }
            ViewParent viewParent = view.getParent();
            if (viewParent instanceof View){
                return getRealContext((View)viewParent);
            }
        }
        return context;
    }
    /**
     * 获取当前Activity
     */
    public static Activity getActivity(View view) {
        Context context = getRealContext(view);
        // Null when no ancestor supplied an Activity.
        return (context == null || !(context instanceof Activity)) ? null : (Activity) context;
    }

    /**
     * 获取Context
     */
    public static Context getContext(Context context) {
        return context;
    }

    /**
     * SDK仅限activity使用，要求Context为Activity
     */
    public static void  throwIfNotActivity(final Context context) {
        // A null context also fails instanceof, so it throws too.
        if (!(context instanceof Activity)) {
            throw new IllegalStateException("Context must be Activity，Please modify");
        }
    }

}

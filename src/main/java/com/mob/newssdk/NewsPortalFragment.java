package com.mob.newssdk;

import androidx.fragment.app.Fragment;

/**
 * 新闻列表页。
 */
public class NewsPortalFragment extends Fragment {

    public static NewsPortalFragment newInstance() {
        return new NewsPortalFragment();
    }
}

/*
 * Minimal holder for ad items; getView looks a child up by id on each call instead of caching it.
 */
package news.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 广告条目的 ViewHolder 基类。
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }
}

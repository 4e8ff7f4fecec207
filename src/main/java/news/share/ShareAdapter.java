/*
 * Lists share channels in a RecyclerView: each row inflates the share item layout and binds one
 * ShareItem, and every holder gets the same ShareCallback for selections. The item list is kept by
 * reference, so changes to it need the usual notify calls.
 */
package news.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mob.newssdk.R;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareViewHolder> {
    private final Context context;
    private final List<ShareItem> items;
    private final ShareCallback callback;

    public ShareAdapter(Context context, List<ShareItem> items, ShareCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        return new ShareViewHolder(LayoutInflater.from(context).inflate(R.layout.news_item_share, parent, false), callback);
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

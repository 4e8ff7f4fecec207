/*
 * Binds one share target's title and icon to a row and replays a drop-in animation each time the
 * row is bound. When the row is tapped, it reports the bound item's type to the shared callback.
 */
package news.share;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mob.newssdk.R;

public class ShareViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private LinearLayout container;
    private TextView titleView;
    private ImageView iconView;
    private ShareCallback callback;
    private ShareItem item;

    public ShareViewHolder(View itemView, ShareCallback callback) {
        super(itemView);
        this.callback = callback;
        titleView = (TextView) itemView.findViewById(R.id.txt_share);
        iconView = (ImageView) itemView.findViewById(R.id.img_share);
        container = (LinearLayout) itemView.findViewById(R.id.item_container);
        container.setOnClickListener(this);
    }

    /**
     * Slides the row from getOffset() pixels above its place down to it over 800 ms; the overshoot
     * makes it pass the end and spring back. For example, an offset of 100 starts the row at y =
     * -100.
     */
    private void startEntryAnimation(ShareItem item) {
        Animation animation = new TranslateAnimation(0, 0,
                -item.getOffset(), 0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(800);
        container.startAnimation(animation);
    }

    void bind(ShareItem item) {
        // Kept so that onClick reports the item last bound, since a holder is reused for other
        // rows.
        this.item = item;
        titleView.setText(item.getTitle());
        iconView.setImageDrawable(item.getIcon());
        // Runs on every bind, so rows rebound while scrolling animate again.
        startEntryAnimation(item);
    }

    @Override
    public void onClick(View v) {
        callback.onShareTypeSelected(item.getType());
    }
}

/*
 * Shows the share targets as a horizontal list and closes itself after any choice. The dialog is
 * the adapter's callback, so a tapped item comes back to onShareTypeSelected. Only some types are
 * then passed on to the callback given through setCallback. The cancel view just dismisses the
 * dialog.
 */
package news.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mob.newssdk.R;

public class ShareDialog extends BaseDialogFragment implements View.OnClickListener, ShareCallback {

    private RecyclerView shareRecycler;
    private View cancelView;
    private ShareAdapter adapter;
    private ShareCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_fragment_share, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View rootView) {
        shareRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_share);
        shareRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Passing this dialog as the callback routes each item tap through onShareTypeSelected
        // below, not straight to the outer callback.
        adapter = new ShareAdapter(getContext(), ShareItems.getItems(getContext()), this);
        shareRecycler.setAdapter(adapter);
        cancelView = rootView.findViewById(R.id.cancle);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(R.id.cancle == id) {
            dismiss();
        }
    }

    /**
     * Must be set before a type-1 item is tapped, since onShareTypeSelected calls it without a
     * null check.
     */
    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShareTypeSelected(int shareType) {
        // only type 1 is passed on to the caller
        if(shareType == 1) {
            this.callback.onShareTypeSelected(shareType);
        }
        // Dismissal runs for every type, so picking any other type only closes the dialog.
        dismiss();
    }
}

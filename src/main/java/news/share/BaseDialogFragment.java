package news.share;

import androidx.fragment.app.DialogFragment;

/**
 * SDK 对话框的基类。
 */
public class BaseDialogFragment extends DialogFragment {
}

/*
 * Receives the type number of the share channel the user picked.
 */
package news.share;

public interface ShareCallback {
    void onShareTypeSelected(int shareType);
}

// Stand-in for the cynelin ads SDK's ad listener interface.
package cynelin.ads.listener;

public interface AdDismissListener {
    void onClosed();

    void onFailed();
}

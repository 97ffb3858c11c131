/*
 * Holds a content row whose inner ll_content view asks for a retry when tapped.
 */
package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.R;

public class ContentViewHolder extends BaseViewHolder {

    public ContentViewHolder(View itemView, final WorkAdapter.RetryListener retryListener) {
        super(itemView);
        // Only the ll_content child gets the listener, so taps elsewhere on the row do nothing. A
        // null retryListener makes the tap a no-op.
        itemView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null)
                    retryListener.onRetry();
            }
        });
    }
}

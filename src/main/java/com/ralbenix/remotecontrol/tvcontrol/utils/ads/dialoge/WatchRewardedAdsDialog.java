/*
 * Shows a full-width prompt with a title, a message, a confirm button and a cancel button, and
 * reports the user's choice to a WatchRewardResponse. The constructor only stores values; views
 * are looked up and filled in onCreate, after the layout is set. Confirm reports
 * onWatchRewarded(true) and dismisses, while cancel only dismisses. Every dismissal, including a
 * back press since the dialog is cancelable, then triggers onClose.
 */
package com.ralbenix.remotecontrol.tvcontrol.utils.ads.dialoge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralbenix.remotecontrol.tvcontrol.R;

public class WatchRewardedAdsDialog extends Dialog {
    TextView txttitle, txt_message;
    Context mContext;
    TextView btn_save, txtcancel;
    WatchRewardResponse watchRewardResponse;
    String title, message;

    public WatchRewardedAdsDialog(Context context, String title, String message, WatchRewardResponse watchRewardResponse) {
        super(context);
        this.mContext = context;
        this.watchRewardResponse = watchRewardResponse;
        this.title = title;
        this.message = message;
    }

    /**
     * Must run after setContentView, because findViewById searches the dialog's layout and finds
     * nothing before it is set.
     */
    private void init() {
        txttitle = findViewById(R.id.txttitle);
        txt_message = findViewById(R.id.txt_message);
        btn_save = findViewById(R.id.btn_save);
        txtcancel = findViewById(R.id.txtcancel);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener hears true before dismiss, so for a confirm onWatchRewarded comes
                // before onClose.
                watchRewardResponse.onWatchRewarded(true);
                dismiss();
            }
        });
        txtcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform throws if a window feature is requested after content has been added, so
        // this precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_watch_rewarded_ads);
        init();
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        setCancelable(true);
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.windowAnimations = R.style.dialog_animation;
        // Darkens whatever lies behind the dialog by 0.9 on a scale where 1 is fully dark.
        wlp.dimAmount = 0.9f;
        window.setAttributes(wlp);
        txttitle.setText(title);
        txt_message.setText(message);
        // Set here so onClose fires after any dismissal, whatever its cause.
        setOnDismissListener(dialog -> watchRewardResponse.onClose());
    }
}

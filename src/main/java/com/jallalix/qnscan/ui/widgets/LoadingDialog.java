package com.jallalix.qnscan.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.jallalix.qnscan.R;

/**
 * A small loading dialog (layout loadingdialog, style loading_small) with a line of text.
 */
public class LoadingDialog extends Dialog {
    private final TextView loadText;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_small);
        setContentView(R.layout.loadingdialog);
        loadText = findViewById(R.id.loading_msg);
    }

    public void setLoadText(String text) {
        loadText.setText(text);
    }
}

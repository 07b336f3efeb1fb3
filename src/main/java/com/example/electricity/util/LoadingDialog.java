/*
 * Builds a non-cancelable dialog in the dialog style showing a chosen image and message, all set
 * in the constructor so the content is ready before show().
 */
package com.example.electricity.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.electricity.R;

/**
 * 加载中对话框：图标加提示文字，请求结束时 dismiss()
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message, int drawableRes) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_loading);
        // The back key cannot close it, so it stays until code closes it.
        setCancelable(false);
        ImageView imageView = findViewById(R.id.loading_image);
        imageView.setImageResource(drawableRes);
        TextView textView = findViewById(R.id.loading_text);
        textView.setText(message);
    }
}

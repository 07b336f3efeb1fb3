/*
 * Shows a titled dialog with an editable text field and submit and cancel buttons, both routed to
 * one onClick that tells the listener which was pressed. setTitle must be called before the dialog
 * is first created, because onCreate copies title into its view only once. contentTxt stays null
 * until onCreate has run.
 */
package com.example.electricity.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.electricity.R;

/**
 * 带输入框的确认对话框：确定与取消都交给 OnCloseListener，contentTxt 是用户输入的说明
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
    public EditText contentTxt;
    private String content;
    private String title;
    private OnCloseListener listener;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Touches outside are ignored, so the dialog stays up until a button's listener or the
        // back key closes it.
        setCanceledOnTouchOutside(false);
        TextView titleTxt = findViewById(R.id.title);
        titleTxt.setText(title);
        contentTxt = findViewById(R.id.content);
        contentTxt.setText(content);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The dialog does not dismiss itself; the listener receives it and decides, with
            // confirm true only for the submit button.
            listener.onClick(this, v.getId() == R.id.submit);
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}

/*
 * Applies the no-title custom_dlg style in onCreate, before the dialog is built, so every subclass
 * dialog shares it.
 */
package com.nd.up91.view.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nd.up91.c1210.R;

/** 无标题, custom_dlg样式的对话框 */
public class CustomDialogFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dlg);
    }
}

/*
 * Asks a guest to sign in, reusing the three-button dialog layout with login and cancel buttons.
 * Both buttons close the dialog, and login also opens LoginActivity.
 */
package com.nd.up91.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.c1210.R;
import com.nd.up91.view.widget.CustomDialogFragment;

/** 提示游客先登录 */
public class PromptLoginDlgFragment extends CustomDialogFragment implements View.OnClickListener {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dlg_with_btns, container, false);
		((TextView) v.findViewById(R.id.tv_dlg_content)).setText(R.string.prompt_login);
		Button login = (Button) v.findViewById(R.id.btn_dlg_1);
		login.setText(R.string.login);
		login.setOnClickListener(this);
		Button cancel = (Button) v.findViewById(R.id.btn_dlg_2);
		cancel.setText(R.string.dlg_btn_cancel);
		cancel.setOnClickListener(this);
		// The third button of the shared layout is not needed here.
		v.findViewById(R.id.btn_dlg_3).setVisibility(View.GONE);
		return v;
	}

	@Override
	public void onClick(View v) {
		// Only the first button starts login, while cancel or any other id just falls through to
		// dismiss.
		if (v.getId() == R.id.btn_dlg_1) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
		dismiss();
	}
}

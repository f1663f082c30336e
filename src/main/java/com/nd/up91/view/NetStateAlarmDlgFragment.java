/*
 * Reuses the three-button dialog layout with only a retry button. Pressing it dismisses the dialog
 * and then calls the listener given to newInstance.
 */
package com.nd.up91.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.c1210.R;
import com.nd.up91.view.widget.CustomDialogFragment;

/** 无网络提示, 重试时回调renewLogin */
public class NetStateAlarmDlgFragment extends CustomDialogFragment implements View.OnClickListener {
	private RenewLoginListener mListener;

	public static NetStateAlarmDlgFragment newInstance(RenewLoginListener l) {
		NetStateAlarmDlgFragment dlg = new NetStateAlarmDlgFragment();
		// newInstance is the only place that sets mListener, and onClick calls it without a null
		// check, so the listener passed in must be non-null.
		dlg.mListener = l;
		return dlg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dlg_with_btns, container, false);
		((TextView) v.findViewById(R.id.tv_dlg_content)).setText(R.string.no_net_avil);
		Button retry = (Button) v.findViewById(R.id.btn_dlg_1);
		retry.setText(R.string.retry);
		retry.setOnClickListener(this);
		// The other two buttons of the shared layout are hidden, so retry is the only action.
		v.findViewById(R.id.btn_dlg_2).setVisibility(View.GONE);
		v.findViewById(R.id.btn_dlg_3).setVisibility(View.GONE);
		return v;
	}

	@Override
	public void onClick(View v) {
		// Dismissing first closes the dialog before renewLogin starts any new work or UI.
		dismiss();
		mListener.renewLogin();
	}

	public interface RenewLoginListener {
		void renewLogin();
	}
}

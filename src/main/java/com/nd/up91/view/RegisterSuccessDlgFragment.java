/*
 * Shows a title-less registration-success dialog that names the given e-mail address, highlighted
 * in blue, and calls a listener when the user confirms. newInstance stores the listener and
 * address in static fields that onCreateView and onClick later read. Every instance therefore uses
 * the values from the most recent newInstance call.
 */
package com.nd.up91.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.c1210.R;

public class RegisterSuccessDlgFragment extends DialogFragment implements View.OnClickListener {
	private Button mBtnConfirm;
	/**
	 * Static, so one listener is shared by every instance and replaced by each newInstance or
	 * setConfirmListener call.
	 */
	private static RegisterConfirmListener mConfirmListener;
	private static String mEmailAddress;
	private TextView mContent;
	
	/**
	 * The dialog keeps nothing of its own; the arguments go into the static fields before the
	 * instance is shown.
	 */
	public static RegisterSuccessDlgFragment newInstance(RegisterConfirmListener l,String emailAddress){
		RegisterSuccessDlgFragment dlg = new RegisterSuccessDlgFragment();
		setConfirmListener(l);
		mEmailAddress = emailAddress;
		return dlg;		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dlg);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.register_dlg, container, false);
		mContent = (TextView)v.findViewById(R.id.register_dlg_content);
		mBtnConfirm = (Button)v.findViewById(R.id.register_dlg_confirm);
		mBtnConfirm.setOnClickListener(this);
		
		String template = getString(R.string.register_dlg_content);
		String content = String.format(template, mEmailAddress);
		
		// highlight the e-mail address, which replaces the first placeholder
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		int start = template.indexOf("%");
		int end = start + mEmailAddress.length();
		style.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		mContent.setText(style);
		return v;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.register_dlg_confirm){
			// The listener runs before the dialog is dismissed.
			mConfirmListener.confirm();
			this.dismiss();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		 super.onActivityCreated(savedInstanceState);
		 // With both flags off, neither the back key nor a touch outside closes the dialog;
		 // onClick's dismiss does.
		 getDialog().setCanceledOnTouchOutside(false);
		 getDialog().setCancelable(false);
	}

	public interface RegisterConfirmListener{
		void confirm();
	}

	public static RegisterConfirmListener getConfirmListener() {
		return mConfirmListener;
	}

	public static void setConfirmListener(RegisterConfirmListener listener) {
		RegisterSuccessDlgFragment.mConfirmListener = listener;
	}

}

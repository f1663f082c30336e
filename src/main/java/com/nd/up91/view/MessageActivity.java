/*
 * Builds a plain list of message titles from the serialized page passed in the intent, keeping the
 * page's order. A missing extra yields an empty list, and the read state is not shown. The
 * ListView is created in code, with no layout file.
 */
package com.nd.up91.view;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.up91.common.BaseActivity;
import com.up91.android.domain.Msg;
import com.up91.common.android.view.adapter.Page;

import java.util.ArrayList;
import java.util.List;

/** 消息列表, 显示extra "msg_page"中各消息的标题 */
public class MessageActivity extends BaseActivity {
	@Override
	@SuppressWarnings("unchecked")
	protected void onBaseCreate(Bundle savedInstanceState) {
		Page<Msg> page = (Page<Msg>) getIntent().getSerializableExtra("msg_page");
		List<String> titles = new ArrayList<String>();
		if (page != null) {
			for (Msg msg : page.getItems()) {
				titles.add(msg.getTitle());
			}
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		setContentView(listView);
	}
}

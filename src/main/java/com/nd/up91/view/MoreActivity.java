/*
 * Declares an activity that adds no members of its own to BaseActivity.
 */
package com.nd.up91.view;

import com.nd.up91.common.BaseActivity;

public class MoreActivity extends BaseActivity {
}

/*
 * Screen whose behavior comes entirely from BaseActivity.
 */
package com.nd.up91.view.paper;

import com.nd.up91.common.BaseActivity;

public class PaperInfosActivity extends BaseActivity {
}

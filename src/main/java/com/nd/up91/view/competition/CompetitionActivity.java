/*
 * Screen that inherits all behavior unchanged from BaseActivity.
 */
package com.nd.up91.view.competition;

import com.nd.up91.common.BaseActivity;

public class CompetitionActivity extends BaseActivity {
}

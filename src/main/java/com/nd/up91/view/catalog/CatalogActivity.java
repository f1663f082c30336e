/*
 * Screen that adds nothing to BaseActivity's inherited behavior.
 */
package com.nd.up91.view.catalog;

import com.nd.up91.common.BaseActivity;

public class CatalogActivity extends BaseActivity {
}

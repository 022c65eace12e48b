/*
 * The screen the form opens after a successful save; it has no code of its own.
 */
package com.gardenex.worldscrap.ui.dashboard;

import com.gardenex.worldscrap.ui.base.BaseActivity;

public class DashboardActivity extends BaseActivity {
}

package com.sylavio.did_alone.main;

import android.app.Activity;

/**
 * Common parent of the app's full-screen activities.
 */
public class BaseActivity extends Activity
{
}

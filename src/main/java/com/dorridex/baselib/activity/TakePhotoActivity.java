/*
 * Abstract activity with an empty body; subclasses get all their behavior from BaseActivity.
 */
package com.dorridex.baselib.activity;

public abstract class TakePhotoActivity extends BaseActivity {
}

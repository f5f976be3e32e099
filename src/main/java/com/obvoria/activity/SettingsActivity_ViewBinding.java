/*
 * Connects SettingsActivity's three views: the constructors look up each view by id in the given
 * root, or in the window's decor view if none is given, and assign it to the matching field.
 * unbind nulls those fields and can run only once per binding.
 */
package com.obvoria.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type; the string names the
    // field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvInLayPrinterSettings = Utils.findRequiredViewAsType(source, R.id.tvInLayPrinterSettings, "field 'tvInLayPrinterSettings'", TextInputLayout.class);
    target.tvInEditPrinterSettings = Utils.findRequiredViewAsType(source, R.id.tvInEditPrinterSettings, "field 'tvInEditPrinterSettings'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind call throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvInLayPrinterSettings = null;
    target.tvInEditPrinterSettings = null;
  }
}

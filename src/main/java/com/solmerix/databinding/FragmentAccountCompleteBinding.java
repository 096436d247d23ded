/*
 * Gives typed access to the headerTitle, message and termsButton views of
 * fragment_account_complete and declares a MainViewModel and a click listener as bindable
 * variables. Their setters are abstract and their getters read the protected fields. The static
 * inflate and bind overloads without a component fill in DataBindingUtil's default component and
 * delegate to the component-taking overloads, which pass R.layout.fragment_account_complete to
 * ViewDataBinding and cast the result to this type.
 */
package com.solmerix.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solmerix.R;
import com.solmerix.viewmodel.MainViewModel;

public abstract class FragmentAccountCompleteBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button termsButton;

  @Bindable
  protected MainViewModel mModel;

  @Bindable
  protected View.OnClickListener mOnClickWifi;

  /**
   * Views are stored exactly as passed; the caller must supply the matching views from the
   * inflated layout, and _localFieldCount sets how many observable slots ViewDataBinding reserves.
   */
  protected FragmentAccountCompleteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView headerTitle, TextView message, Button termsButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerTitle = headerTitle;
    this.message = message;
    this.termsButton = termsButton;
  }

  public abstract void setModel(@Nullable MainViewModel model);

  @Nullable
  public MainViewModel getModel() {
    return mModel;
  }

  public abstract void setOnClickWifi(@Nullable View.OnClickListener onClickWifi);

  @Nullable
  public View.OnClickListener getOnClickWifi() {
    return mOnClickWifi;
  }

  @NonNull
  public static FragmentAccountCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAccountCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds only because the layout id given is fragment_account_complete; attachToRoot
    // controls whether the view is added to root.
    return (FragmentAccountCompleteBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_account_complete, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentAccountCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAccountCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false leaves the returned root detached.
    return (FragmentAccountCompleteBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_account_complete, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentAccountCompleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAccountCompleteBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds an existing view, which should be the root of fragment_account_complete.
    return (FragmentAccountCompleteBinding)bind(bindingComponent, view, R.layout.fragment_account_complete);
  }
}

/*
 * Gives typed access to the headerTitle, homeButton and message views of fragment_connected and
 * declares two bindable variables, a MainViewModel and an onClickRetry listener. Their setters are
 * abstract and their getters read the protected fields. The static inflate and bind overloads
 * without a component fill in DataBindingUtil's default component and delegate to the
 * component-taking overloads, which pass R.layout.fragment_connected to ViewDataBinding and cast
 * the result.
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

public abstract class FragmentConnectedBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final Button homeButton;

  @NonNull
  public final TextView message;

  @Bindable
  protected MainViewModel mModel;

  @Bindable
  protected View.OnClickListener mOnClickRetry;

  /**
   * The three views are stored as passed; _localFieldCount sets the number of observable slots
   * ViewDataBinding reserves.
   */
  protected FragmentConnectedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerTitle, Button homeButton, TextView message) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerTitle = headerTitle;
    this.homeButton = homeButton;
    this.message = message;
  }

  public abstract void setModel(@Nullable MainViewModel model);

  @Nullable
  public MainViewModel getModel() {
    return mModel;
  }

  public abstract void setOnClickRetry(@Nullable View.OnClickListener onClickRetry);

  @Nullable
  public View.OnClickListener getOnClickRetry() {
    return mOnClickRetry;
  }

  @NonNull
  public static FragmentConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast depends on passing the fragment_connected layout id; attachToRoot decides whether
    // root adopts the new view.
    return (FragmentConnectedBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_connected, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates detached: no parent and attachToRoot false.
    return (FragmentConnectedBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_connected, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentConnectedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentConnectedBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds an existing view, expected to be the root of fragment_connected.
    return (FragmentConnectedBinding)bind(bindingComponent, view, R.layout.fragment_connected);
  }
}

/*
 * Gives typed access to the fragment_account_confirm views: two buttons and three TextViews for
 * age, gender and place. It declares a single bindable MainViewModel with an abstract setter and a
 * getter that reads the protected field. The static inflate and bind overloads without a component
 * supply DataBindingUtil's default component and delegate to the overloads that take one, which
 * pass R.layout.fragment_account_confirm to ViewDataBinding and cast the result to this type.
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

public abstract class FragmentAccountConfirmBinding extends ViewDataBinding {
  @NonNull
  public final Button accountButton;

  @NonNull
  public final Button completeButton;

  @NonNull
  public final TextView confirmAge;

  @NonNull
  public final TextView confirmGender;

  @NonNull
  public final TextView confirmPlace;

  @Bindable
  protected MainViewModel mModel;

  /**
   * Stores each view as given; _localFieldCount tells ViewDataBinding how many observable objects
   * the subclass may register.
   */
  protected FragmentAccountConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button accountButton, Button completeButton, TextView confirmAge, TextView confirmGender,
      TextView confirmPlace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountButton = accountButton;
    this.completeButton = completeButton;
    this.confirmAge = confirmAge;
    this.confirmGender = confirmGender;
    this.confirmPlace = confirmPlace;
  }

  public abstract void setModel(@Nullable MainViewModel model);

  @Nullable
  public MainViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentAccountConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAccountConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast is valid because the layout id passed is fragment_account_confirm; root receives
    // the view only when attachToRoot is true.
    return (FragmentAccountConfirmBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_account_confirm, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentAccountConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAccountConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return (FragmentAccountConfirmBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_account_confirm, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentAccountConfirmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAccountConfirmBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds to an already inflated view that should be the root of fragment_account_confirm.
    return (FragmentAccountConfirmBinding)bind(bindingComponent, view, R.layout.fragment_account_confirm);
  }
}

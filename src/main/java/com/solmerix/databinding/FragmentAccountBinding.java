/*
 * Gives typed access to the views of the fragment_account layout and declares two bindable
 * variables, a MainViewModel and a View.OnClickListener, whose setters a subclass must implement.
 * Callers get an instance through the static inflate or bind methods. The overloads without a
 * binding component pass DataBindingUtil's default component to the overloads that take one. Those
 * hand R.layout.fragment_account to ViewDataBinding and cast the result. The getters read the
 * protected fields, so what the views show depends on how the subclass setters store values and
 * schedule rebinding.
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
import android.widget.RadioButton;
import android.widget.Spinner;

import com.solmerix.R;
import com.solmerix.viewmodel.MainViewModel;

public abstract class FragmentAccountBinding extends ViewDataBinding {
  @NonNull
  public final Spinner addressSpinner;

  @NonNull
  public final Spinner ageSpinner;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final RadioButton radioFemale;

  @NonNull
  public final RadioButton radioMale;

  @NonNull
  public final RadioButton radioOther;

  @NonNull
  public final Button termsButton;

  @Bindable
  protected MainViewModel mModel;

  @Bindable
  protected View.OnClickListener mOnClickWifi;

  /**
   * Each view argument is stored as given, so the subclass must pass the views it found in the
   * inflated hierarchy. _localFieldCount goes to ViewDataBinding as the number of observable slots
   * it reserves.
   */
  protected FragmentAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Spinner addressSpinner, Spinner ageSpinner, Button confirmButton, RadioButton radioFemale,
      RadioButton radioMale, RadioButton radioOther, Button termsButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressSpinner = addressSpinner;
    this.ageSpinner = ageSpinner;
    this.confirmButton = confirmButton;
    this.radioFemale = radioFemale;
    this.radioMale = radioMale;
    this.radioOther = radioOther;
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
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with DataBindingUtil's default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast relies on inflateInternal building the binding for R.layout.fragment_account;
    // attachToRoot decides whether the new view is added to root.
    return (FragmentAccountBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_account, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent and attachToRoot false, so the returned root view is not attached to
    // any ViewGroup.
    return (FragmentAccountBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_account, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAccountBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Wraps an already inflated view instead of inflating; the view is expected to be the root of
    // fragment_account so the cast matches.
    return (FragmentAccountBinding)bind(bindingComponent, view, R.layout.fragment_account);
  }
}

/*
 * Declares the typed view handles and bindable variables of the yes/no screen's binding: a title,
 * a message and homeButton, plus the model and a yes click listener. The setters are abstract, for
 * a subclass to implement. Unlike the buttons on the terms and version screens, homeButton is a
 * public field, so callers can reach it directly. The static inflate and bind factories build an
 * instance for R.layout.fragment_yesno. The shorter overloads fill in DataBindingUtil's default
 * component.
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

/**
 * Typed view references and bindable variables for R.layout.fragment_yesno. The No button is
 * homeButton, so MainViewModel.onClickMenu routes it to Home.
 */
public abstract class FragmentYesnoBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final Button homeButton;

  @NonNull
  public final TextView message;

  @Bindable
  protected MainViewModel mModel;

  /**
   * Changed only through setOnClickYes, so it can be replaced without touching the model.
   */
  @Bindable
  protected View.OnClickListener mOnClickYes;

  protected FragmentYesnoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerTitle, Button homeButton, TextView message) {
    // The subclass passes its observable field count and the three views, and these stay final for
    // the binding's lifetime.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerTitle = headerTitle;
    this.homeButton = homeButton;
    this.message = message;
  }

  public abstract void setModel(@Nullable MainViewModel model);

  @Nullable
  public MainViewModel getModel() {
    // Null until setModel has stored a model.
    return mModel;
  }

  public abstract void setOnClickYes(@Nullable View.OnClickListener onClickYes);

  @Nullable
  public View.OnClickListener getOnClickYes() {
    // Returns the listener last passed to setOnClickYes, or null if none was set.
    return mOnClickYes;
  }

  @NonNull
  public static FragmentYesnoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentYesnoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (FragmentYesnoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_yesno, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentYesnoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentYesnoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false returns the view unattached, and the caller adds it to
    // the hierarchy.
    return (FragmentYesnoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_yesno, null, false, bindingComponent);
  }

  /**
   * The cast requires the view to be bound to R.layout.fragment_yesno.
   */
  @NonNull
  public static FragmentYesnoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentYesnoBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentYesnoBinding)bind(bindingComponent, view, R.layout.fragment_yesno);
  }
}

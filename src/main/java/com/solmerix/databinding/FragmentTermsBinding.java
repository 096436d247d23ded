/*
 * Declares the typed view handles and bindable variables of the terms screen's binding: two text
 * views, the model, and the accept and terms click listeners. The setters are abstract, and
 * FragmentTermsBindingImpl implements them by storing each value and, for the listeners, flagging
 * the matching button for rebinding. The static inflate and bind factories create an instance for
 * R.layout.fragment_terms. The shorter overloads supply DataBindingUtil's default component before
 * delegating to the deprecated forms.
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
import android.widget.TextView;

import com.solmerix.R;
import com.solmerix.viewmodel.MainViewModel;

/**
 * Typed view references and bindable variables for R.layout.fragment_terms. The two buttons take
 * their click handling from the listener variables.
 */
public abstract class FragmentTermsBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView message;

  @Bindable
  protected MainViewModel mModel;

  /**
   * Changed only through setOnClickAccept, so it can be replaced without touching the model.
   */
  @Bindable
  protected View.OnClickListener mOnClickAccept;

  /**
   * Changed only through setOnClickTerms, so it can be replaced without touching the model.
   */
  @Bindable
  protected View.OnClickListener mOnClickTerms;

  protected FragmentTermsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerTitle, TextView message) {
    // The subclass passes 0 observable fields here and hands over the title and message views that
    // it located by id.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerTitle = headerTitle;
    this.message = message;
  }

  /**
   * In FragmentTermsBindingImpl this only stores the model, because executeBindings never reads
   * it.
   */
  public abstract void setModel(@Nullable MainViewModel model);

  @Nullable
  public MainViewModel getModel() {
    return mModel;
  }

  /**
   * The implementation sets dirty bit 0x2 and requests a rebind, which reattaches the listener to
   * the accept button.
   */
  public abstract void setOnClickAccept(@Nullable View.OnClickListener onClickAccept);

  @Nullable
  public View.OnClickListener getOnClickAccept() {
    return mOnClickAccept;
  }

  /**
   * The implementation uses the same pattern with bit 0x4, which reaches only the second button.
   */
  public abstract void setOnClickTerms(@Nullable View.OnClickListener onClickTerms);

  @Nullable
  public View.OnClickListener getOnClickTerms() {
    return mOnClickTerms;
  }

  @NonNull
  public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless one was registered through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (FragmentTermsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_terms, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false returns the inflated view unattached, and the caller
    // adds it to a hierarchy.
    return (FragmentTermsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_terms, null, false, bindingComponent);
  }

  /**
   * The cast requires the view to be bound to R.layout.fragment_terms.
   */
  @NonNull
  public static FragmentTermsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTermsBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentTermsBinding)bind(bindingComponent, view, R.layout.fragment_terms);
  }
}

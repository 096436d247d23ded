/*
 * Holds the typed views and the two bindable variables of the footer layout, and creates its
 * binding. Each inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_footer; those without a component pass DataBindingUtil.getDefaultComponent().
 * A concrete subclass such as FragmentFooterBindingImpl fills the nine final view fields in its
 * constructor and implements both setters. The getters only read the protected fields, so the
 * setters are the only way to change what gets bound.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.solmerix.R;
import com.solmerix.viewmodel.MainViewModel;

/**
 * Typed view references and bindable variables for R.layout.fragment_footer. The footer fragment
 * recolours the bars, icons and labels itself; the binding only wires the clicks.
 */
public abstract class FragmentFooterBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton homeButton;

  @NonNull
  public final TextView homeLineTextView;

  @NonNull
  public final TextView homeTextView;

  @NonNull
  public final TextView notificationTextView;

  @NonNull
  public final ImageButton notificationsButton;

  @NonNull
  public final TextView notificationsLineTextView;

  /**
   * FragmentFooterBindingImpl gives this button the onClickWifi listener, as it does
   * termsTextView.
   */
  @NonNull
  public final ImageButton termsButton;

  @NonNull
  public final TextView termsTextView;

  /**
   * With homeLineTextView and notificationsLineTextView, one of the three colour bars that
   * FragmentFooterBindingImpl finds by id rather than by tag; it sets no listener on them.
   */
  @NonNull
  public final TextView wifiLineTextView;

  /**
   * Its onClickMenu handles clicks on the home and notification views; while it is null those
   * views get a null listener.
   */
  @Bindable
  protected MainViewModel mModel;

  /**
   * Changed only through setOnClickWifi, so it can be replaced without touching the model.
   */
  @Bindable
  protected View.OnClickListener mOnClickWifi;

  /**
   * _localFieldCount is the number of observed slots; FragmentFooterBindingImpl passes 0.
   */
  protected FragmentFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton homeButton, TextView homeLineTextView, TextView homeTextView,
      TextView notificationTextView, ImageButton notificationsButton,
      TextView notificationsLineTextView, ImageButton termsButton, TextView termsTextView,
      TextView wifiLineTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeButton = homeButton;
    this.homeLineTextView = homeLineTextView;
    this.homeTextView = homeTextView;
    this.notificationTextView = notificationTextView;
    this.notificationsButton = notificationsButton;
    this.notificationsLineTextView = notificationsLineTextView;
    this.termsButton = termsButton;
    this.termsTextView = termsTextView;
    this.wifiLineTextView = wifiLineTextView;
  }

  /**
   * In FragmentFooterBindingImpl this stores mModel, marks only the home and notification
   * listeners dirty and requests a rebind.
   */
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
  public static FragmentFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the app-wide default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast relies on the binding made for this layout id being a FragmentFooterBinding.
    return (FragmentFooterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_footer, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with false means the root is not attached to any view group.
    return (FragmentFooterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_footer, null, false, bindingComponent);
  }

  /**
   * The cast requires the view to be bound to R.layout.fragment_footer.
   */
  @NonNull
  public static FragmentFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFooterBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentFooterBinding)bind(bindingComponent, view, R.layout.fragment_footer);
  }
}

/*
 * Maps this module's layout resources to generated binding classes for Android data binding.
 * getDataBinder turns a layout resource id into a small local index through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the expected
 * "layout/<name>_0" string before building the matching *BindingImpl. getLayoutId and
 * convertBrIdToString do the reverse lookups, from tag string to layout id and from BR id to
 * property name, using the two inner tables, which Java loads on first use. collectDependencies
 * adds the library's own mapper so that its ids resolve too.
 */
package com.solmerix;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.solmerix.databinding.FragmentAccountBindingImpl;
import com.solmerix.databinding.FragmentAccountCompleteBindingImpl;
import com.solmerix.databinding.FragmentAccountConfirmBindingImpl;
import com.solmerix.databinding.FragmentConnectedBindingImpl;
import com.solmerix.databinding.FragmentFooterBindingImpl;
import com.solmerix.databinding.FragmentHomeBindingImpl;
import com.solmerix.databinding.FragmentMessageBindingImpl;
import com.solmerix.databinding.FragmentTermsBindingImpl;
import com.solmerix.databinding.FragmentVersionBindingImpl;
import com.solmerix.databinding.FragmentYesnoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for unknown keys, so 0 is kept
   * to mean "not a layout of this module".
   */
  private static final int LAYOUT_FRAGMENTACCOUNT = 1;

  private static final int LAYOUT_FRAGMENTACCOUNTCOMPLETE = 2;

  private static final int LAYOUT_FRAGMENTACCOUNTCONFIRM = 3;

  private static final int LAYOUT_FRAGMENTCONNECTED = 4;

  private static final int LAYOUT_FRAGMENTFOOTER = 5;

  private static final int LAYOUT_FRAGMENTHOME = 6;

  private static final int LAYOUT_FRAGMENTMESSAGE = 7;

  private static final int LAYOUT_FRAGMENTTERMS = 8;

  private static final int LAYOUT_FRAGMENTVERSION = 9;

  private static final int LAYOUT_FRAGMENTYESNO = 10;

  /**
   * Keyed by R.layout id with the local index as value; only the static block below writes to it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account, LAYOUT_FRAGMENTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_complete, LAYOUT_FRAGMENTACCOUNTCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_confirm, LAYOUT_FRAGMENTACCOUNTCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_connected, LAYOUT_FRAGMENTCONNECTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_footer, LAYOUT_FRAGMENTFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_message, LAYOUT_FRAGMENTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_terms, LAYOUT_FRAGMENTTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_version, LAYOUT_FRAGMENTVERSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_yesno, LAYOUT_FRAGMENTYESNO);
  }

  /**
   * Resolves a binding for a single inflated root view. Example: R.layout.fragment_home maps to 6,
   * so a tag of "layout/fragment_home_0" yields a FragmentHomeBindingImpl, while any other tag for
   * that layout throws IllegalArgumentException. An id that is not in the table returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the id is not one of the ten layouts here, so the tag is never read and the
    // method falls through to null.
    if(localizedLayoutId > 0) {
      // A null tag is rejected before the switch, so every case below compares against an actual
      // tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTACCOUNT: {
          // Only the _0 variant is accepted; with the literal on the left, a tag of any other type
          // simply fails the match.
          if ("layout/fragment_account_0".equals(tag)) {
            return new FragmentAccountBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCOUNTCOMPLETE: {
          if ("layout/fragment_account_complete_0".equals(tag)) {
            return new FragmentAccountCompleteBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCOUNTCONFIRM: {
          if ("layout/fragment_account_confirm_0".equals(tag)) {
            return new FragmentAccountConfirmBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONNECTED: {
          if ("layout/fragment_connected_0".equals(tag)) {
            return new FragmentConnectedBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_connected is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOOTER: {
          if ("layout/fragment_footer_0".equals(tag)) {
            return new FragmentFooterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGE: {
          if ("layout/fragment_message_0".equals(tag)) {
            return new FragmentMessageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTERMS: {
          if ("layout/fragment_terms_0".equals(tag)) {
            return new FragmentTermsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_terms is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVERSION: {
          if ("layout/fragment_version_0".equals(tag)) {
            return new FragmentVersionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_version is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTYESNO: {
          if ("layout/fragment_yesno_0".equals(tag)) {
            return new FragmentYesnoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_yesno is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Multi-root variant with no layout cases. After the empty-array and null-tag checks, it returns
   * null for every input that does not throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check: "layout/fragment_terms_0" gives R.layout.fragment_terms, and a null
   * or unknown tag gives 0, the same "not found" value the lookup table uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Example: 3 gives "onClickAccept"; ids outside 0..9 give null, because SparseArray.get returns
   * null for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a list holding only the library's mapper, so the ids it owns are resolved alongside
   * this module's.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The entries must stay in step with the constants in com.solmerix.BR, since convertBrIdToString
   * reads only this table.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "checked");
      sKeys.put(2, "model");
      sKeys.put(3, "onClickAccept");
      sKeys.put(4, "onClickExit");
      sKeys.put(5, "onClickRetry");
      sKeys.put(6, "onClickStore");
      sKeys.put(7, "onClickTerms");
      sKeys.put(8, "onClickWifi");
      sKeys.put(9, "onClickYes");
    }
  }

  /**
   * Each key is the same string getDataBinder expects for that layout. Adding a layout therefore
   * means updating this map, INTERNAL_LAYOUT_ID_LOOKUP and the switch together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/fragment_account_0", R.layout.fragment_account);
      sKeys.put("layout/fragment_account_complete_0", R.layout.fragment_account_complete);
      sKeys.put("layout/fragment_account_confirm_0", R.layout.fragment_account_confirm);
      sKeys.put("layout/fragment_connected_0", R.layout.fragment_connected);
      sKeys.put("layout/fragment_footer_0", R.layout.fragment_footer);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_message_0", R.layout.fragment_message);
      sKeys.put("layout/fragment_terms_0", R.layout.fragment_terms);
      sKeys.put("layout/fragment_version_0", R.layout.fragment_version);
      sKeys.put("layout/fragment_yesno_0", R.layout.fragment_yesno);
    }
  }
}

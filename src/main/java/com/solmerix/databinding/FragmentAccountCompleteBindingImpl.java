/*
 * Implements the fragment_account_complete binding by applying the onClickWifi listener to
 * termsButton. setOnClickWifi stores the listener, sets a bit in mDirtyFlags under this object's
 * lock and requests a rebind. executeBindings later takes and clears the flags and sets the
 * listener when its bit or the full-refresh bit is present. setModel only stores the model, and
 * executeBindings never reads it, so the model does not affect any view here.
 */
package com.solmerix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.solmerix.R;

public class FragmentAccountCompleteBindingImpl extends FragmentAccountCompleteBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // header_title and message carry no binding expressions, so they are looked up by id into
        // slots 2 and 3; slot 0 is the root and slot 1 termsButton, hence the array size of 4
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_title, 2);
        sViewsWithIds.put(R.id.message, 3);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentAccountCompleteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentAccountCompleteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed, which matches onFieldChange always
        // returning false. bindings[1] becomes termsButton.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[1]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the tags mapBindings used to locate these views; setRootTag then associates the
        // root with this binding.
        this.mboundView0.setTag(null);
        this.termsButton.setTag(null);
        setRootTag(root);
        // Forces one full pass so termsButton receives the current listener, even null, before any
        // setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit; it overwrites any earlier bits rather than adding
                // to them.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable ids: 2 = model, 8 = onClickWifi
        if (2 == variableId) {
            setModel((com.solmerix.viewmodel.MainViewModel) variable);
        }
        else if (8 == variableId) {
            setOnClickWifi((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.solmerix.viewmodel.MainViewModel Model) {
        // Stores only, with no dirty bit, property notification or rebind, so setting the model
        // never triggers executeBindings.
        this.mModel = Model;
    }
    public void setOnClickWifi(@Nullable android.view.View.OnClickListener OnClickWifi) {
        this.mOnClickWifi = OnClickWifi;
        synchronized(this) {
            // 0x2 is the onClickWifi bit; notifyPropertyChanged(8) uses the same id that
            // setVariable accepts for this variable.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags inside the lock lets a setter that runs during this
            // pass set a fresh bit and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickWifi = mOnClickWifi;
        // Mask 0x6 is onClickWifi or full refresh. After invalidateAll the flags are 0x4, and 0x4
        // & 0x6 = 0x4, so even a null listener is applied.
        if ((dirtyFlags & 0x6L) != 0) {
            this.termsButton.setOnClickListener(onClickWifi);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): onClickWifi
        flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Implements FragmentVersionBinding by binding one click listener to the store button of
 * R.layout.fragment_version. The constructor maps four slots, keeps the root and the button, and
 * calls invalidateAll so the first binding pass sets the listener. setOnClickStore marks bit 0x2
 * and requests a rebind. executeBindings takes and clears the bits under the lock and reapplies
 * the listener when any of them lies in the 0x6 mask.
 */
package com.solmerix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.solmerix.R;

public class FragmentVersionBindingImpl extends FragmentVersionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The static title and message are found by id, after the root (0) and the store
        // button (1).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_title, 2);
        sViewsWithIds.put(R.id.message, 3);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.Button mboundView1;

    public FragmentVersionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The four slots are the root, the button, and the title and message that are found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentVersionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2 and 3 become the public title and message.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        // Drops the tag that the layout used to mark this view for mapBindings.
        this.mboundView1.setTag(null);
        setRootTag(root);
        // It is called after every field is assigned, because the pass it schedules touches the
        // button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside the 0x6 mask, so the first pass binds the store listener.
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
        // variable ids: 2 = model, 6 = onClickStore
        if (2 == variableId) {
            setModel((com.solmerix.viewmodel.MainViewModel) variable);
        }
        else if (6 == variableId) {
            setOnClickStore((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.solmerix.viewmodel.MainViewModel Model) {
        // The model is only stored and no bit is set, because executeBindings reads just the
        // listener.
        this.mModel = Model;
    }
    public void setOnClickStore(@Nullable android.view.View.OnClickListener OnClickStore) {
        this.mOnClickStore = OnClickStore;
        synchronized(this) {
            // Bit 0x2 falls in the 0x6 mask that executeBindings checks.
            mDirtyFlags |= 0x2L;
        }
        // Property id 6 is the same id that setVariable routes to onClickStore.
        notifyPropertyChanged(6);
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
            // Taking and zeroing the flags together under the lock lets a setter that runs during
            // this pass request a new pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickStore = mOnClickStore;
        if ((dirtyFlags & 0x6L) != 0) {
            // A null listener clears the button's click handler.
            this.mboundView1.setOnClickListener(onClickStore);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): onClickStore
        flag 2 (0x4L): null
    flag mapping end*/
}

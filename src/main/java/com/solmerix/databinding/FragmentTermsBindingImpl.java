/*
 * Implements FragmentTermsBinding by tying the two listener variables to the two buttons of
 * R.layout.fragment_terms. The constructor maps the layout into five slots, keeps the root and
 * both buttons, and calls invalidateAll so the first pass binds both listeners. Each listener
 * setter records its own dirty bit and requests a rebind. executeBindings then takes and clears
 * the bits under the lock and reapplies only the listeners whose masks match. The model is stored
 * but never bound.
 */
package com.solmerix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.solmerix.R;

public class FragmentTermsBindingImpl extends FragmentTermsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The static title and message are found by id, after the root (0) and the two buttons
        // (1 and 2).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_title, 3);
        sViewsWithIds.put(R.id.message, 4);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.Button mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;

    public FragmentTermsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the bindings array, slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentTermsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 and 4 become the public title and message. The buttons stay private because this
        // class binds only their listeners.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Drops the tag that the layout used to mark this view for mapBindings.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // It runs last, after every view field is assigned, because the pass it schedules calls
        // setOnClickListener on both buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside both masks, so the first pass binds both listeners.
                mDirtyFlags = 0x8L;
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
        // variable ids: 2 = model, 3 = onClickAccept, 7 = onClickTerms
        if (2 == variableId) {
            setModel((com.solmerix.viewmodel.MainViewModel) variable);
        }
        else if (3 == variableId) {
            setOnClickAccept((android.view.View.OnClickListener) variable);
        }
        else if (7 == variableId) {
            setOnClickTerms((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.solmerix.viewmodel.MainViewModel Model) {
        // It sets no dirty bit and sends no notification, because executeBindings reads only the
        // two listeners, so setting the model changes no view.
        this.mModel = Model;
    }
    public void setOnClickAccept(@Nullable android.view.View.OnClickListener OnClickAccept) {
        this.mOnClickAccept = OnClickAccept;
        synchronized(this) {
            // Bit 0x2 lies only in the 0xa mask, so the terms button keeps its listener.
            mDirtyFlags |= 0x2L;
        }
        // Property id 3 is the same id that setVariable maps to onClickAccept.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setOnClickTerms(@Nullable android.view.View.OnClickListener OnClickTerms) {
        this.mOnClickTerms = OnClickTerms;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Property id 7 is the same id that setVariable maps to onClickTerms.
        notifyPropertyChanged(7);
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
            // Copying and zeroing the flags together under the lock means a setter that runs
            // during this pass sets fresh bits for the next pass instead of having them lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickAccept = mOnClickAccept;
        android.view.View.OnClickListener onClickTerms = mOnClickTerms;
        // Example: setOnClickTerms sets 0x4, and 0x4 & 0xa = 0, so the accept listener is left
        // as it was.
        if ((dirtyFlags & 0xaL) != 0) {
            // A null listener is passed straight through, which clears any earlier click handler
            // on the button.
            this.mboundView1.setOnClickListener(onClickAccept);
        }
        // The 0xc mask covers bit 0x4 from setOnClickTerms and bit 0x8 from invalidateAll.
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView2.setOnClickListener(onClickTerms);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): onClickAccept
        flag 2 (0x4L): onClickTerms
        flag 3 (0x8L): null
    flag mapping end*/
}

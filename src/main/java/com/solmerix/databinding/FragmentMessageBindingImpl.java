package com.solmerix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class FragmentMessageBindingImpl extends FragmentMessageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There is no id map, so every view is located by its binding tag.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.Button mboundView3;

    public FragmentMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: 0 is the root ScrollView and 1 to 3 are the bound views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots: MessageInfo is a plain object, so its texts reach the views only
        // after setModel or invalidateAll.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.headerTitle.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.message.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // variable ids: 2 = model, 4 = onClickExit
        if (2 == variableId) {
            setModel((com.solmerix.viewmodel.MainViewModel) variable);
        }
        else if (4 == variableId) {
            setOnClickExit((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.solmerix.viewmodel.MainViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x1 falls only in the 0x5 mask: the texts and the exit button's visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setOnClickExit(@Nullable android.view.View.OnClickListener OnClickExit) {
        this.mOnClickExit = OnClickExit;
        synchronized(this) {
            // 0x2 falls only in the 0x6 mask, so replacing the exit listener touches nothing
            // else.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.solmerix.viewmodel.MainViewModel model = mModel;
        com.solmerix.model.MessageInfo modelMessage = null;
        java.lang.String modelMessageTitle = null;
        java.lang.String modelMessageMessage = null;
        boolean modelMessageExit = false;
        int modelMessageExitViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener onClickExit = mOnClickExit;

        // A null model or message clears both texts and leaves exit false, so the button is GONE.
        if ((dirtyFlags & 0x5L) != 0) {



                if (model != null) {
                    // read model.message
                    modelMessage = model.message;
                }


                if (modelMessage != null) {
                    // read model.message.title
                    modelMessageTitle = modelMessage.getTitle();
                    // read model.message.message
                    modelMessageMessage = modelMessage.getMessage();
                    // read model.message.exit
                    modelMessageExit = modelMessage.isExit();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelMessageExit) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read model.message.exit ? View.VISIBLE : View.GONE
                modelMessageExitViewVISIBLEViewGONE = ((modelMessageExit) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.headerTitle, modelMessageTitle);
            this.mboundView3.setVisibility(modelMessageExitViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.message, modelMessageMessage);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView3.setOnClickListener(onClickExit);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): onClickExit
        flag 2 (0x4L): null
        flag 3 (0x8L): model.message.exit ? View.VISIBLE : View.GONE
        flag 4 (0x10L): model.message.exit ? View.VISIBLE : View.GONE
    flag mapping end*/
}

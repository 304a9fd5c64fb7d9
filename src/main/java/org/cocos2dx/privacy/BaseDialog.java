/*
 * Base for fragment dialogs. onCreateView inflates the subclass's layout, then runs initView on
 * that view before loadData, so loadData can use anything initView set up.
 */
package org.cocos2dx.privacy;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog whose view is inflated from getLayoutId(), then set up by initView and loadData.
 */
public abstract class BaseDialog extends DialogFragment {

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    protected abstract void loadData(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false because the fragment attaches the returned view itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        loadData(savedInstanceState);
        return rootView;
    }

    /**
     * getDialog() is null until the fragment has built its dialog, so this works only after show
     * has taken effect.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        getDialog().setCanceledOnTouchOutside(cancel);
    }

    public void show(Activity activity, String tag) {
        show(activity.getFragmentManager(), tag);
    }
}

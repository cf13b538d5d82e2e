// Stand-in for KJFrame's org.kymjs.kjframe.ui.SupportFragment.
package org.kymjs.kjframe.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Base fragment: inflaterView, @BindView binding, initData, initWidget. */
public abstract class SupportFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflaterView(inflater, container, savedInstanceState);
        AnnotateUtil.initBindView(this, v);
        initData();
        initWidget(v);
        return v;
    }

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initWidget(View parentView) {
    }

    protected void initData() {
    }

    protected void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }
}

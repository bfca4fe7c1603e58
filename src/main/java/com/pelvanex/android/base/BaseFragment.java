/*
 * Base fragment that logs every lifecycle step, tagged with the concrete subclass's simple name,
 * and gives empty network-listener callbacks for subclasses to override. Each lifecycle override
 * calls super first and then logs, except onCreateView, which logs before delegating.
 */
package com.pelvanex.android.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.utils.LogHelpter;
import com.pelvanex.android.net.NetListener;

/**
 * 自定义Fragment  建议使用支持包中的Fragment
 */

public class BaseFragment extends Fragment implements NetListener {


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The tag uses getClass, so the logs name the subclass rather than BaseFragment.
        LogHelpter.d(this.getClass().getSimpleName(), "fragement-onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelpter.d(this.getClass().getSimpleName(), "fragement-onCreate");
    }

    /**
     * Returns the superclass result, so a subclass that shows a layout must override this and
     * inflate its own view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogHelpter.d(this.getClass().getSimpleName(), "fragement-onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogHelpter.d(this.getClass().getSimpleName(), "fragement-onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogHelpter.d(this.getClass().getSimpleName(), "fragement-onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelpter.d(this.getClass().getSimpleName(), "fragement-onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelpter.d(this.getClass().getSimpleName(), "fragement-onPause");
    }

    @Override
    public void onDestroyView() {
        // Logged after the view hierarchy is released but while the fragment still exists;
        // onDestroy and onDetach follow.
        super.onDestroyView();
        LogHelpter.d(this.getClass().getSimpleName(), "fragement-onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelpter.d(this.getClass().getSimpleName(), "fragement-onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogHelpter.d(this.getClass().getSimpleName(), "fragement-onDetach");
    }

    /**
     * The network callbacks do nothing here; subclasses that make requests override the ones they
     * need.
     */
    @Override
    public void onStartReuqest(int retCode) {

    }

    @Override
    public void onProgress(int retCode, double percent) {

    }

    /**
     * Unlike BaseActivity, success and failure leave no UI effect here, so any error display is up
     * to the subclass.
     */
    @Override
    public void onSuccess(int retCode, String result) {

    }

    @Override
    public void onFail(int retCode, String errMsg) {

    }
}

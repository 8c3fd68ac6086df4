/*
 * Stand-in for com.gyf.barlibrary.ImmersionFragment (ImmersionBar 2.x), which no registry serves:
 * a support Fragment that calls immersionInit() when it becomes visible to the user, so each page
 * sets up the status bar its own way.
 */
package com.gyf.barlibrary;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class ImmersionFragment extends Fragment {

    protected abstract void immersionInit();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            immersionInit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            immersionInit();
        }
    }
}

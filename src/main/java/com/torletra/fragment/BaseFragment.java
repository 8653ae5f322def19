/*
 * Gives subclass fragments their host activity already cast to BaseActivity.
 */
package com.torletra.fragment;

import android.support.v4.app.Fragment;

import com.torletra.BaseActivity;

public class BaseFragment extends Fragment {

	public BaseActivity getMyActivity() {
		return (BaseActivity) getActivity();
	}
}

package app.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import d5.b_2;

/** Base of the app's screens: the Fragment lifecycle under the names the screens override. */
public class BaseFragment extends Fragment {

    /** Set once the screen is attached to its Activity. */
    public boolean E;

    /** The lifecycle state that the screen last reported. */
    public final State U = new State();

    public static class State {
        public b_2 state = b_2.a;

        public void b(b_2 s) {
            state = s;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        C(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return F(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        M();
    }

    @Override
    public void onResume() {
        super.onResume();
        O();
    }

    @Override
    public void onPause() {
        super.onPause();
        G();
    }

    public void C(Activity activity) {
        E = true;
    }

    public View F(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void G() {
    }

    public void M() {
    }

    public void O() {
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    public Activity f() {
        return getActivity();
    }

    public Context j() {
        return getContext();
    }

    public Resources q() {
        return getResources();
    }

    public String v(int resId) {
        return getString(resId);
    }
}

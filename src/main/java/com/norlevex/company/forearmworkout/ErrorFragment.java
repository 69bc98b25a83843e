/*
 * Inflates error_fragment as this fragment's whole view; false keeps the inflater from attaching
 * it to container, since the fragment manager adds the returned view itself.
 */
package com.norlevex.company.forearmworkout;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Says that the news could not be loaded.
 */
public class ErrorFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.error_fragment, container, false);
    }
}

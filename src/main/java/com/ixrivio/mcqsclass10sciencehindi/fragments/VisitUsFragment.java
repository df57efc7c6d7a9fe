/*
 * Shows a static screen. It inflates the visit-us layout without attaching it to the container,
 * since the fragment manager adds the returned view itself.
 */
package com.ixrivio.mcqsclass10sciencehindi.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ixrivio.mcqsclass10sciencehindi.R;

public class VisitUsFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_visit_us, container, false);
    }

}

/*
 * Menu screen: it inflates the main layout, makes itself the click listener for four buttons and
 * routes each click by view id. Smoothing starts EditorActivity with an integer extra and closes
 * this activity. Handify and beautify swap in a new fragment through the host MainActivity. The
 * extra-apps button opens the MobileCore market offer only when it reports ready, and shows a
 * toast otherwise.
 */
package com.jalriria.smoothcameraplus.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalriria.smoothcameraplus.EditorActivity;
import com.jalriria.smoothcameraplus.MainActivity;
import com.jalriria.smoothcameraplus.R;
import com.ironsource.mobilcore.MobileCore;

/**
 * This is main fragment. It shows the buttons for smoothing, handify, beautify and extra apps.
 */


public class MainFragment extends Fragment implements
        View.OnClickListener{


    public MainFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // container only supplies layout params.
        return  inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.smoothyfy).setOnClickListener(this);
        view.findViewById(R.id.handyfy).setOnClickListener(this);
        view.findViewById(R.id.beautyfy).setOnClickListener(this);
        view.findViewById(R.id.extraapps).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smoothyfy:

                Intent smoothIntent = new Intent(getActivity(), EditorActivity.class);
                // EditorActivity receives the int 3 under the "fragname" key from this button.
                smoothIntent.putExtra("fragname", 3);
                startActivity(smoothIntent);
                // Finishing removes this activity, so pressing back in the editor does not return
                // to this menu.
                getActivity().finish();

                break;

            // The cast requires the host to be MainActivity; any other host throws
            // ClassCastException here.
            case R.id.handyfy:
                ((MainActivity) getActivity()).changeFragment(new HandifyFragment());
                break;

            case R.id.beautyfy:
                ((MainActivity) getActivity()).changeFragment(new BeautifyFragment());
                break;

            case R.id.extraapps:
                // The offer is opened only when the SDK reports it ready, so there is always
                // visible feedback.
                if (MobileCore.isDirectToMarketReady()) {
                    MobileCore.directToMarket(getActivity());
                } else {
                    Toast.makeText(getActivity(), "No offers at this time. Please try again later", Toast.LENGTH_SHORT).show();
                }
                break;


        }
    }
}

/*
 * Shows the latest offer text kept in AppsSettings and shares it through the system chooser. The
 * title and button label come from the "bn" or default strings. The button reads the offer again
 * when tapped, so the shared text is the one stored at that moment, even if it changed after the
 * view was made.
 */
package com.sellaza.retailergear.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sellaza.retailergear.R;
import com.sellaza.retailergear.utils.AppsSettings;

/**
 * Social Shout: the latest offer, with a button that shares it.
 */
public class SocialShoutFragment extends Fragment {

    public Context mContext;
    public TextView tvShoutTitle, tvLatestOffer;
    public Button btnShare;

    public static SocialShoutFragment newInstance() {
        return new SocialShoutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_shout, container, false);
        mContext = getContext();

        tvShoutTitle = (TextView) view.findViewById(R.id.tvShoutTitle);
        tvLatestOffer = (TextView) view.findViewById(R.id.tvLatestOffer);
        // Read once, when the view is created.
        tvLatestOffer.setText(AppsSettings.getAppsSettings(mContext).getLatestOffer());
        btnShare = (Button) view.findViewById(R.id.btnShare);

        if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
            tvShoutTitle.setText("" + getString(R.string.latest_offer_bn));
            btnShare.setText("" + getString(R.string.share_bn));
        } else {
            tvShoutTitle.setText("" + getString(R.string.latest_offer));
            btnShare.setText("" + getString(R.string.share));
        }

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with type text/plain lets any app that accepts plain text receive
                // the offer.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, AppsSettings.getAppsSettings(mContext).getLatestOffer());
                // The chooser is titled with the button's current label, so its title follows the
                // chosen language.
                startActivity(Intent.createChooser(sendIntent, btnShare.getText()));
            }
        });

        return view;
    }
}

/*
 * Builds one numbered page as a plain TextView, colored by the pos argument.
 */
package com.example.paidkyb.addfunction;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set; a bundle without pos reads as 0.
        int pos = getArguments().getInt("pos");
        TextView page = new TextView(getContext());
        // pos indexes three fixed colors, so only 0, 1 and 2 work; any other value throws
        // ArrayIndexOutOfBoundsException.
        page.setBackgroundColor(new int[]{0xFF3F51B5, 0xFF00796B, 0xFFC2185B}[pos]);
        page.setTextColor(Color.WHITE);
        page.setText(String.valueOf(pos + 1));
        return page;
    }
}

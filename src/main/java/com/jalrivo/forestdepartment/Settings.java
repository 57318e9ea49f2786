/*
 * Builds the settings menu fragment: it inflates the layout, applies a text font and colours to
 * the title and subtitle labels, and applies an icon font to the indicator labels. Six admin rows
 * are shown only when the stored role equals "1" (case-insensitive), and hidden otherwise. The
 * change-password row is always visible. Each row opens its own activity, except change password,
 * which opens a dialog.
 */
package com.jalrivo.forestdepartment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalrivo.forestdepartment.Bean.StoreData;

/**
 * Hosted by a FragmentActivity, since getSupportFragmentManager is called on getActivity() when
 * the change-password dialog is shown.
 */
public class Settings extends Fragment {

    StoreData storedata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LinearLayout vie = (LinearLayout) inflater.inflate(R.layout.settings, container, false);

        // StoreData supplies the user's role, which decides which rows appear below.
        storedata = new StoreData(getActivity());

        // The seven nextlist labels are styled with the icon font near the end of onCreateView, so
        // their text renders as font glyphs.
        TextView nextlist = vie.findViewById(R.id.nextlist);
        TextView nextlist1 = vie.findViewById(R.id.nextlist1);
        TextView nextlist2 = vie.findViewById(R.id.nextlist2);
        TextView nextlist3 = vie.findViewById(R.id.nextlist3);
        TextView nextlist4 = vie.findViewById(R.id.nextlist4);
        TextView nextlist5 = vie.findViewById(R.id.nextlist5);
        TextView nextlist6 = vie.findViewById(R.id.nextlist6);

        // The seven title labels below share one typeface and the text_title colour, while the
        // subtitles get the same typeface with text_subtitle.
        TextView titleshift = vie.findViewById(R.id.titshift);
        TextView titledepartment = vie.findViewById(R.id.titdeparment);
        TextView titledesigntion = vie.findViewById(R.id.titdesigntion);
        TextView titleemployee = vie.findViewById(R.id.titemployee);
        TextView titlepassword = vie.findViewById(R.id.titpassword);
        TextView titleheadquarter = vie.findViewById(R.id.titheadquarters);
        TextView titleworking_place = vie.findViewById(R.id.titworking_place);

        TextView sub_title_shift = vie.findViewById(R.id.subshift);
        TextView sub_title_department = vie.findViewById(R.id.subdeparment);
        TextView sub_title_desigtion = vie.findViewById(R.id.subdesigntion);
        TextView sub_title_employee = vie.findViewById(R.id.subemployee);
        TextView sub_title_password = vie.findViewById(R.id.subpassword);
        TextView sub_title_head_quarters = vie.findViewById(R.id.subheadquarter);
        TextView sub_title_working_places = vie.findViewById(R.id.subworking_places);


        // The asset font is loaded once and shared by all fourteen labels. If the file is missing
        // from assets, createFromAsset throws and the view is not created.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        titleshift.setTypeface(face);
        titledepartment.setTypeface(face);
        titledesigntion.setTypeface(face);
        titleemployee.setTypeface(face);
        titlepassword.setTypeface(face);
        titleheadquarter.setTypeface(face);
        titleworking_place.setTypeface(face);
        sub_title_shift.setTypeface(face);
        sub_title_department.setTypeface(face);
        sub_title_desigtion.setTypeface(face);
        sub_title_employee.setTypeface(face);
        sub_title_password.setTypeface(face);
        sub_title_head_quarters.setTypeface(face);
        sub_title_working_places.setTypeface(face);

        titleshift.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titledepartment.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titledesigntion.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titleemployee.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titlepassword.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titleheadquarter.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titleworking_place.setTextColor(getActivity().getResources().getColor(R.color.text_title));

        sub_title_department.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        sub_title_desigtion.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        sub_title_employee.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        sub_title_password.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        sub_title_shift.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        sub_title_head_quarters.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        sub_title_working_places.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));

        // These seven rows are the click targets. Their visibility and listeners are set below,
        // independently of the label styling.
        RelativeLayout shift = vie.findViewById(R.id.shift);
        RelativeLayout department = vie.findViewById(R.id.department);
        RelativeLayout designation = vie.findViewById(R.id.designation);
        RelativeLayout employees = vie.findViewById(R.id.employees);
        RelativeLayout changepassword = vie.findViewById(R.id.changepassword);
        RelativeLayout head_quarters = vie.findViewById(R.id.head_quarter);
        RelativeLayout working_places = vie.findViewById(R.id.working_place);


        // Only the exact string "1", in either case, counts as the admin role. Any other value,
        // such as "2", hides the six admin rows, leaving change password as the only entry.
        if (!storedata.getRole().equalsIgnoreCase("1")) {

            department.setVisibility(View.GONE);
            shift.setVisibility(View.GONE);
            employees.setVisibility(View.GONE);
            designation.setVisibility(View.GONE);
            head_quarters.setVisibility(View.GONE);
            working_places.setVisibility(View.GONE);
        } else {
            department.setVisibility(View.VISIBLE);
            shift.setVisibility(View.VISIBLE);
            employees.setVisibility(View.VISIBLE);
            designation.setVisibility(View.VISIBLE);
            head_quarters.setVisibility(View.VISIBLE);
            working_places.setVisibility(View.VISIBLE);

        }
        // Listeners are attached even to hidden rows. A GONE view cannot be tapped, so they only
        // fire for the admin role.
        shift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Shift.class);
                startActivity(i);
            }
        });

        department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Departments.class);
                startActivity(i);
            }
        });

        employees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Employees.class);
                startActivity(i);
            }
        });

        designation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Designation.class);
                startActivity(i);
            }
        });

        // The dialog is shown through the activity's fragment manager with the tag "this", so it
        // is not tied to this fragment's child fragment manager.
        changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                ChangePasswordAlert changePasswordAlert = new ChangePasswordAlert();
                changePasswordAlert.show(fm, "this");
            }
        });

        head_quarters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getActivity(), HeadQuarters.class);
                startActivity(i);
            }
        });
        working_places.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), WorkingPlacesAct.class);
                startActivity(i);
            }
        });

        // The icon font is loaded separately from the text font and applied only to the nextlist
        // labels.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

        nextlist.setTypeface(font);
        nextlist1.setTypeface(font);
        nextlist2.setTypeface(font);
        nextlist3.setTypeface(font);
        nextlist4.setTypeface(font);
        nextlist5.setTypeface(font);
        nextlist6.setTypeface(font);

        // Uses getResources() on the fragment, which resolves to the same resources as the
        // getActivity() calls above.
        nextlist.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist1.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist2.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist3.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist4.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist5.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist6.setTextColor(getResources().getColor(R.color.colorPrimary));

        return vie;

    }

    /**
     * The title is set here rather than in onCreateView, so it is applied once the view hierarchy
     * exists and the fragment is attached.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Settings");
    }

    /**
     * These lifecycle overrides only delegate to the superclass and add no behaviour.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

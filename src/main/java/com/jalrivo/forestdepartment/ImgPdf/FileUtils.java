package com.jalrivo.forestdepartment.ImgPdf;

import android.app.Activity;

/**
 * File helper bound to an activity. HomeActivity creates and keeps one.
 */
public class FileUtils {

    private Activity mContext;

    public FileUtils(Activity context) {
        this.mContext = context;
    }
}

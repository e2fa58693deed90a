/*
 * Wires ScanningActivity's eight view fields from the inflated layout by id and releases them on
 * unbind. The constructor looks up each id under source with Utils.findRequiredViewAsType, which
 * fails with the quoted field name when a view is missing or of the wrong type. unbind drops its
 * own target reference before nulling every field, so a second call returns at once.
 */
package com.eldebex.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldebex.R;

public class ScanningActivity_ViewBinding implements Unbinder {
    private ScanningActivity target;

    @UiThread
    public ScanningActivity_ViewBinding(ScanningActivity target, View source) {
        this.target = target;

        // The order follows the field declarations in ScanningActivity; any failed lookup stops
        // binding at that field.
        target.mSvImage2 = Utils.findRequiredViewAsType(source, R.id.sv_image_2, "field 'mSvImage2'", ImageView.class);
        target.mSvImage1 = Utils.findRequiredViewAsType(source, R.id.sv_image_1, "field 'mSvImage1'", ImageView.class);
        target.mSvImage5 = Utils.findRequiredViewAsType(source, R.id.sv_image_5, "field 'mSvImage5'", ImageView.class);
        target.mSvImageNeedle = Utils.findRequiredViewAsType(source, R.id.sv_image_needle, "field 'mSvImageNeedle'", ImageView.class);
        target.mRootRlScanning = Utils.findRequiredViewAsType(source, R.id.root_rl_scanning, "field 'mRootRlScanning'", RelativeLayout.class);
        target.mSvImage3 = Utils.findRequiredViewAsType(source, R.id.sv_image_3, "field 'mSvImage3'", ImageView.class);
        target.mSvImage4 = Utils.findRequiredViewAsType(source, R.id.sv_image_4, "field 'mSvImage4'", ImageView.class);
        target.mScanningText = Utils.findRequiredViewAsType(source, R.id.scanning_text, "field 'mScanningText'", TextView.class);
    }

    @Override
    public void unbind() {
        ScanningActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.mSvImage2 = null;
        target.mSvImage1 = null;
        target.mSvImage5 = null;
        target.mSvImageNeedle = null;
        target.mRootRlScanning = null;
        target.mSvImage3 = null;
        target.mSvImage4 = null;
        target.mScanningText = null;
    }

}

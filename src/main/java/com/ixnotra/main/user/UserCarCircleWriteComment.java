/*
 * Comment-writing screen opened from the car-circle order list with button code 1; it only
 * inflates its layout and has no logic.
 */
package com.ixnotra.main.user;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixnotra.R;
import com.ixnotra.main.base.BaseActivity;

public class UserCarCircleWriteComment extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_car_circle_write_comment);
    }
}

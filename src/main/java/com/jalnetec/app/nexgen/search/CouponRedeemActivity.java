/*
 * Shows a coupon for redemption, read from the application's shared store under EXTRA_COUPON, and
 * closes at once if none is there. Both the back key and the done button ask for confirmation;
 * "yes" returns RESULT_OK and finishes, which lets CouponDetailActivity close in turn.
 */
package com.jalnetec.app.nexgen.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.evridor.common.data.Coupon;
import com.evridor.search.ui.widget.coupon.RedeemView;
import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.NexgenApplication;
import com.jalnetec.app.nexgen.permission.PermissionChecker;
import com.alvedor.Generic.R;

public class CouponRedeemActivity extends BaseActivity {
    public static final String EXTRA_COUPON = CouponRedeemActivity.class.getName() + ".Coupon";

    private void confirmExit() {
        // "Yes" sets RESULT_OK before finishing; "No" has no listener and only dismisses the
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.IDS_ARE_YOU_FINISHED_REDEEMING)
                .setPositiveButton(R.string.IDS_YES_IM_DONE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .setNegativeButton(R.string.IDS_NO_UPPER, null)
                .create()
                .show();    }

    @Override
    public void onBackPressed() {
        // Back never exits directly; it always goes through the confirmation dialog.
        confirmExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves the activity open with no content view.
        if (!new PermissionChecker(this).hasLocationAndPhonePermissions()) return;
        setContentView(R.layout.coupon_redeem);
        RedeemView redeemView = (RedeemView)findViewById(R.id.redeem);
        Coupon coupon = (Coupon)NexgenApplication.consume(EXTRA_COUPON);
        // With no coupon the screen finishes without setting a result.
        if(coupon == null) {
            finish();
            return;
        }
        redeemView.setData(coupon);
        redeemView.setOnDoneButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
    }
}

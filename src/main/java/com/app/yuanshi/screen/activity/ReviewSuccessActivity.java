/*
 * Shown after the review screen's requests for every order item have succeeded. Each of its three
 * buttons posts an EventBus event and then closes this screen, so what happens next depends on
 * whichever subscribers are registered for that event.
 */
package com.app.yuanshi.screen.activity;

import android.view.View;
import android.widget.TextView;

import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.event.EventOfBackHome;
import com.app.yuanshi.event.EventOfUpdateReview;
import com.dsyl.ylyt.drugshop.R;

import org.greenrobot.eventbus.EventBus;

public class ReviewSuccessActivity extends BaseActivity {
    EnjoyshopToolBar reviewSuccess_toolBar;
    TextView reviewSuccess_backHome;
    TextView reviewSuccess_see;

    @Override
    protected int getContentViewResourseId() {
        return R.layout.reviewsuccess_layout;
    }

    @Override
    protected void init() {
        reviewSuccess_toolBar = findViewById(R.id.reviewSuccess_toolBar);
        reviewSuccess_backHome = findViewById(R.id.reviewSuccess_backHome);
        reviewSuccess_see = findViewById(R.id.reviewSuccess_see);

        reviewSuccess_toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back button and the see button post the same event,
                // EventOfUpdateReview with selectReviewRadio set to 1, so both buttons lead to the
                // same result.
                EventOfUpdateReview event = new EventOfUpdateReview();
                event.selectReviewRadio = 1;
                EventBus.getDefault().post(event);
                finish();
            }
        });

        reviewSuccess_backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventOfBackHome event = new EventOfBackHome();
                // The event carries this activity instance as currentActivity, and finish still
                // runs right after the post.
                event.currentActivity = ReviewSuccessActivity.this;
                EventBus.getDefault().post(event);
                finish();
            }
        });

        reviewSuccess_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventOfUpdateReview event = new EventOfUpdateReview();
                event.selectReviewRadio = 1;
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }
}

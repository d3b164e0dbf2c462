/*
 * Hosts the certification steps that follow registration as fragments inside one activity and
 * moves a progress marker to match. actionStart passes a step index in the intent. init reads it,
 * defaulting to MESSAGEFRAGMENT, and posts it to the Handler, which calls the matching show
 * method. Each show method moves the marker, hands a fragment class to addToFragment and records
 * the step in fragmentIndex. onBackPressed and onActivityResult both branch on fragmentIndex, so
 * it has to match the fragment on screen.
 */
package com.app.yuanshi.screen.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.tool.DensityUtil;
import com.app.baseframe.tool.SoftHideKeyBoardUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.home.MainActivity;
import com.dsyl.ylyt.drugshop.R;

public class RegisterCertification_Activity extends BaseActivity {
    /**
     * These step codes serve both as Handler message codes and as values of fragmentIndex.
     */
    public static final int MESSAGEFRAGMENT = 0;
    public static final int LICENCEFRAGMENT = 1;
    public static final int COMMITFRAGMENT = 2;
    public static final int MESSAGEBRANCHFRAGMENT = 3;
    /**
     * Marker offsets in dp, turned into pixels by DensityUtil.dp2px: position1 for both info
     * steps, position2 for the licence step and position3 for the commit step.
     */
    private int progress_position1 = 26;
    private int progress_position2 = 160;
    private int progress_position3 = 300;

    EnjoyshopToolBar register_toolBar;
    private ImageView progressBar;

    /**
     * The step currently shown; each show method sets it after adding its fragment.
     */
    private int fragmentIndex=MESSAGEFRAGMENT;

    /**
     * Starts this activity at the given step; PublicRegisterActivity passes 0 to begin at the info
     * step.
     */
    public static void actionStart(Activity context, int index) {
        Intent intent ;
        intent = new Intent(context, RegisterCertification_Activity.class);
        intent.putExtra("fragmentId", index);
        context.startActivity(intent);
    }

    /**
     * Routing the first step through a message runs the show method on a later pass of the main
     * looper, after init has returned.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGEFRAGMENT:
                    showMessageInfoFragment();
                    break;
                case MESSAGEBRANCHFRAGMENT:
                    showMessageBranchFragment();
                    break;
                case LICENCEFRAGMENT:
                    showLicenceImageFragment();
                    break;
                case COMMITFRAGMENT:
                    showCommitSuccessFragment();
                    break;
                // Unknown codes are ignored, and no fragment is added for them.
                default:
                    break;
            }
        }
    };

    @Override
    protected int getFragmentLayoutId() {
        return R.id.registerfragmentContainer;
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.register_certification_layout;
    }

    @Override
    protected void init() {
        SoftHideKeyBoardUtil.assistActivity(this);
        progressBar = (ImageView) findViewById(R.id.progressBar);

        register_toolBar = (EnjoyshopToolBar) findViewById(R.id.register_cer_toolBar);
        register_toolBar.setTitle(R.string.certificationTitle);
        register_toolBar.setTitleTextColor(Color.BLACK);
        Intent intent = getIntent();
        // Without the extra, the activity opens on the info step.
        if(intent.hasExtra("fragmentId")){
            fragmentIndex=intent.getIntExtra("fragmentId",MESSAGEFRAGMENT);
        }
        handler.sendEmptyMessage(fragmentIndex);
        register_toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only three steps are handled. On the info step, back clears the task and opens
        // MainActivity. On the licence step, it resets fragmentIndex and lets the default back
        // handling run. On the commit step, it opens MainActivity without clearing the task. Any
        // other value does nothing.
        switch (fragmentIndex){
            case MESSAGEFRAGMENT:
                Intent intent=new Intent(RegisterCertification_Activity.this,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
                break;
            case LICENCEFRAGMENT:
                // This branch sets the index back to the info step itself before the default back
                // handling runs.
                fragmentIndex=MESSAGEFRAGMENT;
                super.onBackPressed();
                break;
            case COMMITFRAGMENT:
                Intent intent1=new Intent(RegisterCertification_Activity.this,MainActivity.class);
                startActivity(intent1);
                overridePendingTransition(0,0);
                finish();
                break;
        }
    }

    public void showMessageInfoFragment() {
        progressBar.setTranslationX(DensityUtil.dp2px(this, progress_position1));
        addToFragment(RegisterMessageFragment.class);
        fragmentIndex = MESSAGEFRAGMENT;
    }

    public void showMessageBranchFragment() {
        // The branch variant uses the same marker position and recorded step as the plain info
        // step and differs only by the addBranchStore=1 argument.
        progressBar.setTranslationX(DensityUtil.dp2px(this, progress_position1));
        Bundle bundle=new Bundle();
        bundle.putInt("addBranchStore",1);
        addToFragment(RegisterMessageFragment.class,bundle);
        fragmentIndex = MESSAGEFRAGMENT;
    }

    public void showLicenceImageFragment() {
        progressBar.setTranslationX(DensityUtil.dp2px(this, progress_position2));
        addToFragment(RegisterLicenceFragment.class);
        fragmentIndex = LICENCEFRAGMENT;
    }

    /**
     * RegisterMessageFragment calls this after a successful update, so the licence fragment finds
     * the updated user in its arguments.
     */
    public void showLicenceImageFragment(UserBean userBean) {
        progressBar.setTranslationX(DensityUtil.dp2px(this, progress_position2));
        Bundle bundle=new Bundle();
        bundle.putSerializable("userInfo",userBean);
        addToFragment(RegisterLicenceFragment.class,bundle);
        fragmentIndex = LICENCEFRAGMENT;
    }

    public void showCommitSuccessFragment(){
        progressBar.setTranslationX(DensityUtil.dp2px(this, progress_position3));
        addToFragment(RegisterCommitFragment.class);
        fragmentIndex = COMMITFRAGMENT;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only on the licence step, where the current fragment is
        // RegisterLicenceFragment, which passes them to its CertificationView.
        if(fragmentIndex==LICENCEFRAGMENT){
            getNowFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // Every finish here is followed by overridePendingTransition(0,0), so no closing animation
        // plays.
        super.finish();
        overridePendingTransition(0,0);
    }
}

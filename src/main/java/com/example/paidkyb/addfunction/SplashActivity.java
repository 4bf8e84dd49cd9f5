/*
 * Runs the launch screen: on create it probes an outer host and, if that fails, an inner host,
 * then points UrlHelper's API and H5 base URLs at whichever answered, falling back to the outer
 * pair. It then posts a report, and when that request finishes it moves on to MainActivity.
 * Leaving for MainActivity goes through toMain, which requires a stored privacy agreement and
 * shows PrivacyDialog when there is none. A weakly referenced handler turns an init response into
 * an optional timed ad screen, and splash builds a three-page intro pager whose last page shows a
 * start button.
 */
package com.example.paidkyb.addfunction;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.MainActivity;
import com.example.paidkyb.PrivacyDialog;
import com.example.paidkyb.R;
import com.example.paidkyb.callback.ObjCallBack;
import com.example.paidkyb.helper.UrlHelper;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.config.SystemParams;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The xUtils ContentView and ViewInject annotations name the layout and the view ids that the
 * annotated fields are bound to.
 */
@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    @ViewInject(R.id.image)
    private ImageView imageView;
    @ViewInject(R.id.relat)
    private RelativeLayout relat;
    @ViewInject(R.id.relats)
    private RelativeLayout relats;
    @ViewInject(R.id.tiaoguo)
    private TextView tiaoguo;
    @ViewInject(R.id.miao)
    private TextView miao;
    @ViewInject(R.id.page_net_status)
    private LinearLayout page_net_status;
    /**
     * Created in MyHandler with a 3000 ms total and a 1000 ms step; both ad click handlers cancel
     * it before leaving the screen.
     */
    private CountDownTimerUtils2 mCountDownTimerUtils;
    private SharedPreferences spf;
    /**
     * MyHandler keeps only a weak reference, so queued messages do not keep this activity from
     * being collected.
     */
    private Handler handler = new MyHandler(this);
    @ViewInject(R.id.img_load_anim)
    private ImageView img_load_anim;
    @ViewInject(R.id.tv_load_text)
    private TextView tv_load_text;
    private SplashFragment splashFragment;
    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;
    @ViewInject(R.id.ljty)
    private Button ljty;
    /**
     * Set by toMain when navigation had to be postponed because fragment state was already saved;
     * onResume reads it to retry.
     */
    private boolean toMainOnResume;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything after this point is callback driven: probe, optional second probe, report,
        // then toMain.
        detectOutDomain();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (toMainOnResume) {
            toMain();
        }
    }

    /**
     * 上报
     */
    private void initTemplateConfig() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("model_id", "30");
        //应用id
        map.put("app_id", 26);
        //渠道id
        map.put("channel_id", "6");
        //app版本
        map.put("version", 140);
        //应用名
        map.put("app_name", "\u767d\u6761");
        // The returned data is ignored; navigation is attached to onFinish rather than onSuccess.
        Http.post(CallUrls.REPORT, map, new ObjCallBack<String>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFinish() {
                toMain();
            }
        });
    }

    @Override
    protected void initView() {
        // Records the first-launch time only once; on later launches the value is non-empty and
        // the original timestamp is kept.
        String startTime=SystemParams.getInstance().getString("startData");
        if(TextUtils.isEmpty(startTime)){
            SystemParams.getInstance().setString("startData",String.valueOf(System.currentTimeMillis()));
        }
        spf = getSharedPreferences("splash", MODE_PRIVATE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Tapping the loading image re-runs initView; since startData is already set by then, only
        // the preferences handle is fetched again.
        img_load_anim.setOnClickListener(v -> initView());
    }

    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashActivity splashActivity = (SplashActivity) this.weakReference.get();
            // 1 is the message code passed to Http.post in requestInit.
            if (msg.what == 1) {
                InitBean bean = (InitBean) msg.obj;
                if (null != bean) {
                    if (bean.getRet() == 200) {
                        // A runStatus of 1 shows the ad; any other value hides it and goes
                        // straight to MainActivity.
                        if (bean.getData().getRunStatus() == 1) {
                            splashActivity.relats.setVisibility(View.VISIBLE);
                            // A 3000 ms countdown with a 1000 ms interval, so the ad runs about
                            // three one-second steps.
                            splashActivity.mCountDownTimerUtils = new CountDownTimerUtils2(splashActivity, splashActivity.miao, 3000L, 1000L);
                            splashActivity.mCountDownTimerUtils.start();
                            Glide.with(splashActivity).load(bean.getData().getImgUrl()).into(splashActivity.imageView);
                            // Click targets exist only when linkStatus is 1; otherwise the ad has
                            // no click handlers and only the countdown remains.
                            if (bean.getData().getLinkStatus() == 1) {
                                // Tapping the container skips the ad and opens MainActivity.
                                splashActivity.relats.setOnClickListener(v -> {
                                    splashActivity.mCountDownTimerUtils.cancel();
                                    splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
                                    splashActivity.finish();
                                });
                                // Tapping the image opens the ad's link in WebViewActivity2 and
                                // passes along the ad's id, logo and product name.
                                splashActivity.imageView.setOnClickListener(v -> {
                                    splashActivity.mCountDownTimerUtils.cancel();
                                    Intent intent = new Intent(splashActivity, WebViewActivity2.class);
                                    intent.putExtra("url", bean.getData().getLinkUrl());
                                    intent.putExtra("isf", true);
                                    intent.putExtra("state", "start");
                                    intent.putExtra("id", bean.getData().getId());
                                    intent.putExtra("img_url", bean.getData().getLogo());
                                    intent.putExtra("title", bean.getData().getProd_name());
                                    splashActivity.startActivity(intent);
                                    splashActivity.finish();
                                });
                            }
                        } else {
                            splashActivity.relats.setVisibility(View.INVISIBLE);
                            splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
                            splashActivity.finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * 跳转
     */
    private void toMain() {
        // After onSaveInstanceState, isStateSaved is true and showNow would throw
        // IllegalStateException, so the call is remembered and repeated from onResume.
        toMainOnResume = getSupportFragmentManager().isStateSaved();
        if (toMainOnResume || isFinishing()) {
            return;
        }
        // The default of false means a fresh install always gets the privacy dialog first.
        boolean isAgree = SystemParams.getInstance().getBoolean("isAgreePrivacy", false);
        if (isAgree) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        } else {
            PrivacyDialog dialog = PrivacyDialog.newInstance();
            // showNow commits synchronously, so the dialog exists before the callback is attached
            // on the next line.
            dialog.showNow(getSupportFragmentManager(), SplashActivity.class.getName());
            dialog.setPrivacyCallback(new PrivacyDialog.PrivacyCallback() {
                @Override
                public void onAgreement() {
                    SystemParams.getInstance().setBoolean("isAgreePrivacy", true);
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }

                @Override
                public void onDisAgreement() {
                    // Declining closes the splash without storing anything, so the dialog appears
                    // again on the next launch.
                    finish();
                }
            });
        }
    }

    private void detectOutDomain() {
        // Only whether the request succeeds matters; the response body is never read. Each probe
        // allows 5 s to connect and 5 s to read.
        RequestParams params = new RequestParams("https://mapi.outer.example/generate_204");
        params.setConnectTimeout(5000);
        params.setReadTimeout(5000);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                UrlHelper.getInstance().setBaseUrl("https://mapi.outer.example/");
                UrlHelper.getInstance().setH5BaseUrl("https://app.outer.example/");
                // On success the report is sent here; on error, detectInDomain takes over and
                // sends it instead.
                initTemplateConfig();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed outer probe falls through to the inner host, which both chooses the
                // URLs and sends the report.
                detectInDomain();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void detectInDomain() {
        RequestParams params = new RequestParams("http://mapi.inner.example/generate_204");
        params.setConnectTimeout(5000);
        params.setReadTimeout(5000);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // The inner hosts are reached over plain http, unlike the outer ones.
                UrlHelper.getInstance().setBaseUrl("http://mapi.inner.example/");
                UrlHelper.getInstance().setH5BaseUrl("http://app.inner.example/");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // If neither probe succeeds, the outer https pair is used anyway.
                UrlHelper.getInstance().setBaseUrl("https://mapi.outer.example/");
                UrlHelper.getInstance().setH5BaseUrl("https://app.outer.example/");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after onSuccess or onError, so the report is sent once
                // whichever URL pair was chosen.
                initTemplateConfig();
            }
        });
    }

    private void requestInit() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sign", "asd");
        // The handler and the message code 1 tie this response to MyHandler, which casts msg.obj
        // to InitBean.
        Http.post(this, CallUrls.GETINIT, params, handler, InitBean.class, 1);
    }

    private void splash() {
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // A new fragment is built for each requested position, and the field keeps only
                // the most recently created one.
                splashFragment = new SplashFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", i);
                splashFragment.setArguments(bundle);
                return splashFragment;
            }

            @Override
            public int getCount() {
                // Three pages, at indices 0 to 2.
                return 3;
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 2 is the last page, the only one that shows the start button.
                if (i == 2) {
                    ljty.setVisibility(View.VISIBLE);
                } else {
                    ljty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // This button starts MainActivity directly rather than going through toMain.
        ljty.setOnClickListener(v -> {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        });
    }
}

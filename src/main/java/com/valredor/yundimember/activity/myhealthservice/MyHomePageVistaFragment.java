/*
 * Builds a home-screen fragment that shows a rotating ad banner, a two-tab article pager, a
 * self-scrolling list of recent messages, a sign-in icon, and shortcut tiles that open other
 * screens. onCreate reads the stored user models, binds the views, wires the click handlers, and
 * starts the network requests for messages, the service telephone, sign-in state, ads and staff
 * info. Results come back through SCResultInterface callbacks that fill shared fields; a Handler
 * then rebuilds the banner or advances the message list on a timer. Broadcast receivers registered
 * in onCreate and removed in onDestroy trigger re-fetches of user info, messages and sign-in
 * state.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.litesuits.android.async.Log;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.valredor.hyphenate.chatui.DemoHelper;
import com.valredor.hyphenate.chatui.ui.ChatActivity;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCAdvertisementModel;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.sdk.model.SCMessageModel;
import com.valredor.sdk.model.SCSignInModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCTelePhoneModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.sdk.utils.SCUtil;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.weex.ui.WXStudioActivity;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.CompanyListActivity;
import com.valredor.yundimember.activity.OrganizationActivity;
import com.valredor.yundimember.activity.WebActivity;
import com.valredor.yundimember.activity.adapter.HomePageMyMsgAdapter;
import com.valredor.yundimember.activity.adapter.SelectHealthArticleTabAdapter;
import com.valredor.yundimember.activity.adapter.TabPagerAdapter;
import com.valredor.yundimember.activity.myhealth.dietandsport.DietActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.SportActivity;
import com.valredor.yundimember.activity.myhealthservice.change.HealthFileActivity;
import com.valredor.yundimember.activity.myhealthservice.change.ManageSchemeActivity;
import com.valredor.yundimember.activity.myhealthservice.change.MyServiceChangeActivity;
import com.valredor.yundimember.activity.myhealthservice.change.SignInActivity;
import com.valredor.yundimember.activity.usercenter.QrCodeScanActivity;
import com.valredor.yundimember.activity.widget.NoScrollViewPager;
import com.valredor.yundimember.activity.widget.ScrollSpeedLinearLayoutManger;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles clicks for every tile and icon itself, dispatching on the view id in onClick.
 */
public class MyHomePageVistaFragment extends BaseFragment implements View.OnClickListener
{

    protected static final String TAG = "MyHomePageCJFragment";
    private Context mContext;

    private ScrollView mRootScrollView;

    /**
     * Only one of these two containers is visible at a time: getAdData shows the banner container
     * when there are ads to show and the default container otherwise.
     */
    private LinearLayout mTopDefaultAdLl, mTopAdLl;

    private ConvenientBanner mTopAdIndicator;

    private LinearLayout mAppointmentOnlineLl;

    private LinearLayout mSchemeManagerLl;

    private LinearLayout mConsultOnlineLl;

    private LinearLayout mMyDocLl;

    private ImageView mSportIv;

    private ImageView mHealthRecordIv;

    private LinearLayout mMyMsgLl;

    private LinearLayout mMyMsgEmptyLl;

    private RecyclerView mHealthNewsTabLayout;

    private NoScrollViewPager mHealthNewsViewPager;

    private RecyclerView mMyMsgRv;

    private SelectHealthArticleTabAdapter mHealthArticleTabAdapter;

    private TabPagerAdapter mArticlePagerAdapter;

    private HomePageMyArticlesFragment mHomePageMyArticlesFragment;

    private HomePageHealthArticlesFragment mHomePageHealthArticlesFragment;

    private HomePageMyMsgAdapter mHomePageMyMsgAdapter;

    /**
     * Handler message code for advancing the message list; code 0 is the separate code used to
     * rebuild the banner.
     */
    private static final int REFRESH_MY_MSG_WHAT = 1;

    private static final int DEFAULT_NEWS_COUNT = 4;

    private boolean mIsPrepared;

    private ScrollSpeedLinearLayoutManger mMyMsgLinearLayoutManger;

    private RelativeLayout mSearchRl;

    private ImageView mSearchIv, mScanIv;

    private ImageView mSignInIv;

    /**
     * These user, staff and contact fields are static, so the values survive across instances of
     * this fragment within the same process and are overwritten by whichever instance fetches
     * last.
     */
    private static SCStaffModel mScStaffModel;

    private static SCUserModel mCareUserModel;

    private static SCUserModel scUserModel;

    /**
     * Filled from the telephone list by getTelephone and read by onLine when a chat is opened; an
     * empty ease id makes onLine show an error toast instead of opening a chat.
     */
    private static String mOnLineStaffName;

    private static String mOnLineStaffEaseId;

    private static String mOnLineStaffAvatar;

    private static String mOnLineStaffDuty;

    /**
     * Set while a token check is in progress so that repeated taps on the sport tile do not start
     * a second request; only onSuccess and onFailure of verifyForumToken clear it.
     */
    private boolean isVerifyForumToken;

    private SCSignInModel mSignInModel;

    /**
     * Hold the result of getTelephone; the list is replaced wholesale by the server result, not
     * merged.
     */
    private static String telePhone = "";

    private static List<SCTelePhoneModel> mScTelePhoneModels = new ArrayList<SCTelePhoneModel>();

    /**
     * Ads kept after getAdData filters by picture location; the banner pages are built in this
     * list's order, so a page position is also an index into this list.
     */
    private ArrayList<SCAdvertisementModel> mScTopAdvertisementModelList = new ArrayList<SCAdvertisementModel>();
    /**
     * Registered for the update-organization action and reloads the user model when that broadcast
     * arrives; exceptions are caught so a failed refresh cannot crash the receiver.
     */
    BroadcastReceiver mUpdateUserInfoBroadcastReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                Log.e(TAG, "mUpdateUserInfoBroadcastReceiver receive");
                getUserInfoData();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    };

    /**
     * Backing list for the message marquee; getMyMessage replaces this reference with the server
     * list, and the Handler reads its size to decide when to wrap.
     */
    private List<SCMessageModel> mMessageList = new ArrayList<SCMessageModel>();

    /**
     * Position the message list was last scrolled to; it moves in steps of two.
     */
    private int mMsgIndex = 0;

    /**
     * Delay in milliseconds between marquee steps.
     */
    private long TIME_INTERVAL_REFRESH = 5000;

    /**
     * Runs on the thread that creates the fragment, so the view updates below happen on the UI
     * thread even though they are triggered by network callbacks.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            // Sent by getAdData once the filtered ad list is ready; the banner is rebuilt from
            // that list.
            case 0:
                loadAdCircleIndicator();
                break;
            case REFRESH_MY_MSG_WHAT:
                // Advances two rows per tick. With five messages the index goes 0, 2, 4, then 6 is
                // not below 5, so it wraps to 0 and scrolls back at the fast speed; the slow speed
                // is used for the ordinary forward steps.
                mMsgIndex += 2;
                if (mMsgIndex >= mMessageList.size())
                {
                    mMyMsgLinearLayoutManger.setSpeedFast();
                    mMsgIndex = 0;
                } else
                {
                    mMyMsgLinearLayoutManger.setSpeedSlow();
                }
                mMyMsgRv.smoothScrollToPosition(mMsgIndex);
                // Reschedules itself, so the loop keeps running until getMyMessage or onDestroy
                // removes the pending message.
                mHandler.sendEmptyMessageDelayed(REFRESH_MY_MSG_WHAT, TIME_INTERVAL_REFRESH);
                break;
            default:
                break;
            }
        }
    };

    private RefreshSignInReceiver mRefreshSignInReceiver = new RefreshSignInReceiver();

    private UpdateMessageReceiver mUpdateMessageReceiver = new UpdateMessageReceiver();

    /**
     * Passed as the alert type argument of the new-message request in getMyMessage.
     */
    private String MSG_ALERT_TYPE = "2";

    /**
     * The order matters: the user models must be loaded before startInvoke, because getMyMessage
     * and isSignIn read scUserModel.getUserId(); initImageLoader must run before the banner asks
     * ImageLoader to display images.
     */
    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        MobclickAgent.openActivityDurationTrack(false);
        mCareUserModel = Utils.getUserCareUserInfo(getActivity());
        scUserModel = Utils.getUserInfo(getActivity());
        // Set here but not read anywhere in this class; lazyLoad is empty.
        mIsPrepared = true;

        View contentView = inflater.inflate(R.layout.fragment_home_page_vista, container, false);

        mContext = getActivity();

        mRootScrollView = contentView.findViewById(R.id.sv_fragment_home_page_cj);

        mTopDefaultAdLl = contentView.findViewById(R.id.ll_fragment_home_page_cj_indicator_top_ad);

        mTopAdLl = contentView.findViewById(R.id.indicator_top_ad_layout);

        mTopAdIndicator = contentView.findViewById(R.id.indicator_top_ad_circle);

        mAppointmentOnlineLl = contentView.findViewById(R.id.ll_fragment_home_page_cj_appointment_online);

        mSchemeManagerLl = contentView.findViewById(R.id.ll_fragment_home_page_cj_scheme_manager);

        mMyDocLl = contentView.findViewById(R.id.ll_fragment_home_page_cj_myDoc);

        mConsultOnlineLl = contentView.findViewById(R.id.ll_fragment_home_page_cj_consult_online);

        mSportIv = contentView.findViewById(R.id.ll_fragment_home_page_cj_sport);

        mHealthRecordIv = contentView.findViewById(R.id.ll_fragment_home_page_cj_health_record);

        mMyMsgLl = contentView.findViewById(R.id.ll_fragment_home_page_cj_msg);

        mSearchRl = contentView.findViewById(R.id.search_edittext_rl);

        mSignInIv = contentView.findViewById(R.id.iv_fragment_home_page_cj_sign_in);

        mSearchIv = contentView.findViewById(R.id.vista_home_search_iv);

        mScanIv = contentView.findViewById(R.id.vista_home_scan_iv);

        mHealthNewsTabLayout = contentView.findViewById(R.id.rv_fragment_home_page_cj_health_news);

        mHealthNewsViewPager = contentView.findViewById(R.id.nsvp_rv_fragment_home_page_cj_health_news);

        mMyMsgEmptyLl = contentView.findViewById(R.id.ll_list_item_home_page_my_msg_empty);

        mMyMsgRv = contentView.findViewById(R.id.rv_fragment_home_page_cj_msg);

        // Adapters must exist before startInvoke, which attaches listeners to them.
        initWidget();

        startInvoke();

        initImageLoader();

        // Starts the ad request; the banner itself is built later when the callback posts message
        // 0.
        getAdData();

        refreshUserOrganization();

        // Registered last, after all views and adapters exist, because each receiver touches them
        // when it fires.
        registerBroadcastReceivers();

        return contentView;
    }

    private void initWidget()
    {
        // Posted so the scroll runs after the first layout pass, when the ScrollView knows its
        // content height; called directly it could run before the children are measured.
        mRootScrollView.post(new Runnable()
        {
            @Override
            public void run()
            {
                mRootScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        // The article tabs are laid out two per row, with titles taken from a string array
        // resource.
        mHealthNewsTabLayout.setLayoutManager(new GridLayoutManager(mContext, 2));
        mHealthArticleTabAdapter = new SelectHealthArticleTabAdapter(mContext, Arrays.asList(mContext.getResources()
                .getStringArray(R.array.home_page_cj_health_news_titles)));
        mHealthNewsTabLayout.setAdapter(mHealthArticleTabAdapter);

        // Page 0 is the my-articles fragment and page 1 the health-articles fragment; the tab
        // click handler in startInvoke relies on this order.
        mArticlePagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        mHomePageMyArticlesFragment = new HomePageMyArticlesFragment();
        mArticlePagerAdapter.addFragment(mHomePageMyArticlesFragment, "");
        mHomePageHealthArticlesFragment = new HomePageHealthArticlesFragment();
        mArticlePagerAdapter.addFragment(mHomePageHealthArticlesFragment, "");
        mHealthNewsViewPager.setAdapter(mArticlePagerAdapter);

        // The adapter starts with the empty mMessageList; getMyMessage later hands it the server
        // list through setNewData.
        mHomePageMyMsgAdapter = new HomePageMyMsgAdapter(mContext, mMessageList);
        mMyMsgRv.setAdapter(mHomePageMyMsgAdapter);
        mMyMsgLinearLayoutManger = new ScrollSpeedLinearLayoutManger(mContext);
        mMyMsgRv.setLayoutManager(mMyMsgLinearLayoutManger);

        // The tab highlight and the pager page are both set to index 1 so that they agree on
        // start-up.
        mHealthArticleTabAdapter.setSelectPosition(1);
        mHealthNewsViewPager.setCurrentItem(1);
    }

    /**
     * Attaches every click handler, then starts the message, telephone and sign-in requests;
     * isSignIn(true) only updates the icon and does not open the sign-in screen.
     */
    private void startInvoke()
    {

        mAppointmentOnlineLl.setOnClickListener(this);
        mSchemeManagerLl.setOnClickListener(this);
        mMyDocLl.setOnClickListener(this);
        mConsultOnlineLl.setOnClickListener(this);
        mSportIv.setOnClickListener(this);
        mHealthRecordIv.setOnClickListener(this);
        mMyMsgLl.setOnClickListener(this);
        mSignInIv.setOnClickListener(this);
        mSearchIv.setOnClickListener(this);
        mScanIv.setOnClickListener(this);
        mSearchRl.setOnClickListener(this);

        mHealthArticleTabAdapter.setOnClickListener(new SelectHealthArticleTabAdapter.OnClickListener()
        {
            @Override
            public void onTabItemClick(int position)
            {
                // Positions 0 and 1 map one-to-one to the two pager pages; each tab tap also makes
                // the matching fragment reload its content.
                mHealthArticleTabAdapter.setSelectPosition(position);
                switch (position)
                {
                case 0:
                    mHealthNewsViewPager.setCurrentItem(0);
                    mHomePageMyArticlesFragment.refresh();
                    break;
                case 1:
                    mHealthNewsViewPager.setCurrentItem(1);
                    mHomePageHealthArticlesFragment.refresh();
                    break;
                default:
                    break;
                }
            }
        });

        // Tapping any message sends the MessageCenterReceiver broadcast before opening the message
        // center; because UpdateMessageReceiver also listens for that action, this fragment
        // reloads its own message list as well.
        mHomePageMyMsgAdapter.setOnItemClickListener(new HomePageMyMsgAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                Intent intent = new Intent();
                intent.setAction("MessageCenterReceiver");
                intent.putExtra("message","false");
                getActivity().sendBroadcast(intent);
                openActivity(MessageCenterAcvitity.class);
            }
        });

        getMyMessage();

        getTelephone();

        isSignIn(true);
    }

    /**
     * Called from the Handler on message 0. Converts the filtered ads to a list of picture URLs in
     * the same order, so page i shows the picture of mScTopAdvertisementModelList.get(i).
     */
    private void loadAdCircleIndicator()
    {

        List<String> networkTopImages = new ArrayList<String>();
        for (SCAdvertisementModel scAdModel : mScTopAdvertisementModelList)
        {
            networkTopImages.add(scAdModel.getPicture());
        }
        // Each page gets a new NetworkImageHolderView from the no-argument constructor, so pages
        // fall back to the default ad drawable until the network image arrives.
        mTopAdIndicator
                .setPages(new CBViewHolderCreator<NetworkImageHolderView>()
                {
                    @Override
                    public NetworkImageHolderView createHolder()
                    {
                        return new NetworkImageHolderView();
                    }
                }, networkTopImages)
                .setPageIndicator(
                        new int[] { R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused })
                .setOnItemClickListener(onTopBannerClickListener());

        // start turning
        if (mScTopAdvertisementModelList != null && mScTopAdvertisementModelList.size() > 1)
        {
            // Auto-rotation every 5000 ms only makes sense with at least two pages; with zero or
            // one ad the banner is kept still.
            mTopAdIndicator.startTurning(5000);
        } else
        {
            mTopAdIndicator.stopTurning();
        }
    }

    /**
     * Returns a listener that turns a banner page tap into navigation; a tap whose ad has an empty
     * URL does nothing.
     */
    private OnItemClickListener onTopBannerClickListener()
    {
        return new OnItemClickListener()
        {

            @Override
            public void onItemClick(int position)
            {
                if (mScTopAdvertisementModelList != null && mScTopAdvertisementModelList.size() > 0)
                {
                    // The page position indexes this list directly, which relies on the banner
                    // being built from this list in the same order.
                    SCAdvertisementModel advertisementModel = mScTopAdvertisementModelList.get(position);
                    if (!Utils.isEmpty(advertisementModel.getUrl()))
                    {
                        // this link opens the hospital list instead of a web page
                        if (advertisementModel.getUrl().equals("china-japan_hospital_list"))
                        {
                            Bundle bundle = new Bundle();
                            bundle.putString("activity_name", "UserCenterInformation");
                            openActivity(CompanyListActivity.class, bundle);
                        } else
                        {
                            // Any other URL is opened in the in-app web view, wrapped by
                            // appendSSOIfPossible when its host qualifies.
                            Bundle bundle = new Bundle();
                            bundle.putString("website_url", appendSSOIfPossible(getActivity(), mScTopAdvertisementModelList
                                    .get(position).getUrl()));
                            openActivity(WebActivity.class, bundle);
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns the URL unchanged unless the configured shopping URL contains "/SSOServer" and the
     * target passes one of two host checks; otherwise it fills the shopping URL pattern with the
     * user's phone, an MD5 hash of the saved password, and the original URL.
     */
    private String appendSSOIfPossible(Context context, String url)
    {
        String ssoUrl = Utils.getShoppingUrl(context);
        // Everything before "/SSOServer" in the shopping URL is treated as the base that a target
        // URL may start with.
        int ssoPos = ssoUrl.indexOf("/SSOServer");
        if (ssoPos != -1)
        {
            String valid = ssoUrl.substring(0, ssoPos);
            String urlHost = Uri.parse(url).getHost();

            // First check: the target must start with that base and have the same host
            // (case-insensitive). If this fails, the mall keyword check below decides.
            if (url.startsWith(valid) && urlHost != null && urlHost.equalsIgnoreCase(Uri.parse(valid).getHost()))
            {
                // safe url
            } else
            {
                // Second check: the target host must equal the mall keyword or end with "."
                // followed by it. For a keyword "mall.example", the hosts "mall.example" and
                // "shop.mall.example" pass and "example" does not. An empty keyword or a null host
                // returns the URL unchanged.
                String mallKeyword = Utils.getMallKeyword(context);
                if (Utils.isEmpty(mallKeyword))
                {
                    // unsafe
                    return url;
                } else if (urlHost == null
                        || !(urlHost.equalsIgnoreCase(mallKeyword) || urlHost.toLowerCase().endsWith("." + mallKeyword)))
                {
                    // unsafe
                    return url;
                } else
                {
                    // safe
                }
            }
        } else
        {
            return url;// not sso url
        }

        // The account stays empty when there is no stored user or the stored phone is empty.
        String account = "";
        if (Utils.getUserInfo(context) != null && !Utils.isEmpty(Utils.getUserInfo(context).getPhone()))
        {
            account = Utils.getUserInfo(context).getPhone();
        }
        SharedPreferences sp = context.getSharedPreferences("sharedpreference_account", Context.MODE_PRIVATE);
        String password = sp.getString("sharedpreference_account_password", "");

        // MessageFormat fills {0} with the account, {1} with the MD5 of the stored password, and
        // {2} with the target URL; the shopping URL string is therefore expected to be a
        // MessageFormat pattern.
        return MessageFormat.format(ssoUrl, account, SCUtil.encodeMD5(password), url);
    }

    /**
     * Requests the top ads with empty company code and location filters, asking for local data and
     * then server data.
     */
    private void getAdData()
    {
        String picLocation = "";
        String comcode = "";
        ValredorAPIImpl.getInstance(getActivity()).getTopAdvertisement(comcode, picLocation, new SCResultInterface()
        {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError)
            {
                if (t != null)
                {
                    // The runtime class is compared to that of an empty ArrayList; generic
                    // parameters are erased, so this only checks that the result is exactly an
                    // ArrayList, not what it holds.
                    if (t.getClass().equals(new ArrayList<SCAdvertisementModel>().getClass()))
                    {
                        ArrayList<SCAdvertisementModel> scAdvertisementModelList = (ArrayList<SCAdvertisementModel>) t;
                        // An empty server list keeps the previous ads in
                        // mScTopAdvertisementModelList and only switches to the default image; the
                        // banner is not rebuilt.
                        if (scAdvertisementModelList.size() > 0)
                        {
                            // Only ads whose picture location is "1" (ignoring case) are kept for
                            // this banner; a null location would throw here.
                            mScTopAdvertisementModelList.clear();
                            for (SCAdvertisementModel scAdvertisementModel : scAdvertisementModelList)
                            {
                                if (scAdvertisementModel.getPicLocation().equalsIgnoreCase("1"))
                                {
                                    mScTopAdvertisementModelList.add(scAdvertisementModel);
                                }
                            }

                            // show Ads
                            if (mScTopAdvertisementModelList == null || mScTopAdvertisementModelList.isEmpty())
                            {
                                mTopAdLl.setVisibility(View.GONE);
                                mTopDefaultAdLl.setVisibility(View.VISIBLE);
                            } else
                            {
                                mTopAdLl.setVisibility(View.VISIBLE);
                                mTopDefaultAdLl.setVisibility(View.GONE);
                            }
                            // The banner is rebuilt through the Handler even when the filter left
                            // no ads, which leaves it with no pages behind the default image.
                            mHandler.sendEmptyMessage(0);
                        } else
                        {
                            mTopAdLl.setVisibility(View.GONE);
                            mTopDefaultAdLl.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable)
            {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError)
            {

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError)
            {

            }
        }, SCEnum.STYLE_GETDATA.LOCALANDSERVER);
    }

    /**
     * Each case opens a screen or starts a request for the tapped view id; ids not listed are
     * ignored.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.ll_fragment_home_page_cj_scheme_manager:
            openActivity(ManageSchemeActivity.class);
            break;
        case R.id.ll_fragment_home_page_cj_consult_online:
            onLine();
            break;
        case R.id.ll_fragment_home_page_cj_appointment_online:
            openActivity(MyServiceChangeActivity.class);
            break;
        case R.id.ll_fragment_home_page_cj_health_record:
            openActivity(HealthFileActivity.class);

            break;
        case R.id.ll_fragment_home_page_cj_sport:
            // While a check from an earlier tap is still pending, further taps on the sport tile
            // are ignored.
            if (!isVerifyForumToken)
            {
                verifyForumToken(false);
            }
            break;
        case R.id.ll_fragment_home_page_cj_msg:
                // Same broadcast as the message item click, so opening the message center from
                // this tile also refreshes this fragment's message list.
                Intent intent = new Intent();
                intent.setAction("MessageCenterReceiver");
                intent.putExtra("message","false");
                getActivity().sendBroadcast(intent);
            openActivity(MessageCenterAcvitity.class);
            break;
        case R.id.iv_fragment_home_page_cj_sign_in:
            // Disabled until isSignIn(false) reports back; the success and failure callbacks
            // re-enable it.
            mSignInIv.setEnabled(false);
            isSignIn(false);
            break;
        case R.id.search_edittext_rl:
            Bundle bundleForCompany = new Bundle();
            bundleForCompany.putString("from","1");
            openActivity(CompanyListActivity.class,bundleForCompany);
            break;
        case R.id.vista_home_search_iv:
            Bundle bundle = new Bundle();
            bundle.putString("activity_name", "UserCenterInformation");
            bundle.putString("from","1");
            // Opens the company list for a result with request code 2015, the same code used by
            // the other company and organization screens below.
            openActivityForResult(CompanyListActivity.class, bundle,
                    2015);
            break;
        case R.id.vista_home_scan_iv:
            openActivity(QrCodeScanActivity.class);
            break;
        case R.id.ll_fragment_home_page_cj_myDoc:
            // The tile does nothing if the stored user has no default company code.
            SCUserModel originalUserModel = Utils.getUserInfo(getActivity());
            if (!TextUtils.isEmpty(originalUserModel.getDefaultComcode()))
            {
                SCCompanyModel companyModel = new SCCompanyModel();
                companyModel.setComCode(originalUserModel.getServiceComCode());
                companyModel.setComCodeUrl(originalUserModel.getComCodeUrl());
                // If the service company is the default one, the user is sent to pick a company;
                // otherwise the service company's own page is opened.
                if (companyModel.getComCode().equals(originalUserModel.getDefaultComcode()))
                {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("activity_name", "UserCenterInformation");
                    openActivityForResult(CompanyListActivity.class, bundle1,
                            2015);
                } else{
                    // The Weex studio page is used only when the user's page config is "1" and the
                    // app type is "CHINAJAPAN"; it is given the care user's id and mode 2.
                    if ("1".equals(originalUserModel.getPageConfig())&&Utils.getAppType(mContext).equals("CHINAJAPAN")) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("studioId", companyModel.getComCode());
                        bundle2.putString("userId",mCareUserModel.getUserId());
                        bundle2.putSerializable("company_info", companyModel);
                        bundle2.putInt("mode", 2);
                        openActivity(WXStudioActivity.class, bundle2);
                    }else{
                        // In every other case the organization web page is opened from the company
                        // URL, with mode 1, for a result.
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("website_url", companyModel.getComCodeUrl());
                        bundle2.putSerializable("company_info", companyModel);
                        bundle2.putInt("mode", 1);
                        openActivityForResult(OrganizationActivity.class, bundle2,
                                2015);
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Opens a chat with the online staff member found by getTelephone. Without a staff ease id it
     * only shows a toast; if the chat helper is not logged in it shows the toast and starts a
     * login, so the user has to tap again once the login has finished.
     */
    private void onLine()
    {
        if (Utils.isEmpty(mOnLineStaffEaseId))
        {
            Toast.makeText(getActivity(), R.string.ease_problem, Toast.LENGTH_LONG).show();
            return;
        }
        if (!DemoHelper.getInstance().isLoggedIn())
        {
            Toast.makeText(getActivity(), R.string.ease_problem, Toast.LENGTH_LONG).show();
            // Empty stored ease credentials become null through convertEmptyOrNull, and the login
            // is skipped unless both are present.
            String easeId = Utils.convertEmptyOrNull(scUserModel.getEase_user(), null);
            String easePwd = Utils.convertEmptyOrNull(scUserModel.getEase_pwd(), null);
            if (!Utils.isEmpty(easeId) && !Utils.isEmpty(easePwd))
            {
                // The login is skipped if the chat SDK reports a previous login session.
                if (!EMClient.getInstance().isLoggedInBefore())
                {
                    easeLogin(easeId, easePwd);
                }
            }
        } else
        {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            // For this one fixed ease id a fixed display name is used instead of the staff
            // nickname.
            if (mOnLineStaffEaseId.equals("kzy999999"))
            {
                bundle.putString("userId", mOnLineStaffEaseId);
                bundle.putString("username", "客服");
            } else
            {
                bundle.putString("userId", mOnLineStaffEaseId);
                bundle.putString("username", mOnLineStaffName);
            }
            // Missing user fields are sent as empty strings so the chat screen never receives null
            // extras.
            bundle.putString("fromId", scUserModel.getEase_user() == null ? "" : scUserModel.getEase_user());
            bundle.putString("usernick", scUserModel.getNickName() == null ? "" : scUserModel.getNickName());
            bundle.putString("useravatar", scUserModel.getAvatar() == null ? "" : scUserModel.getAvatar());
            bundle.putString("phone", scUserModel.getPhone() == null ? "" : scUserModel.getPhone());
            bundle.putString("name", scUserModel.getName() == null ? "" : scUserModel.getName());

            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }

    }

    /**
     * Logs in to the chat service asynchronously. On success it stores the credentials in the
     * application object, sets the current nickname, and loads local groups and conversations;
     * progress and errors are not handled.
     */
    private void easeLogin(final String easeUser, final String easePwd)
    {
        EMClient.getInstance().login(easeUser, easePwd, new EMCallBack()
        {

            @Override
            public void onSuccess()
            {
                SCLog.e(TAG, "环信登录成功");
                // Save Login parameters.
                YunDiApplication.getInstance().setUserName(easeUser);
                // YunDiApplication.currentUserNick must be non-null here, because trim() is called
                // on it.
                YunDiApplication.getInstance().setPassword(easePwd);
                EMClient.getInstance().updateCurrentUserNick(YunDiApplication.currentUserNick.trim());
                try
                {
                    // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
                    // ** manually load all local groups and
                    // conversations in case we are auto login
                    EMClient.getInstance().groupManager().loadAllGroups();
                    // Loaded after login so that existing conversations are available to the chat
                    // screen; an exception here is only logged and the login still counts as done.
                    EMClient.getInstance().chatManager().loadAllConversations();
                } catch (Exception e)
                {
                    SCLog.e(TAG, "环信登录失败");
                }
            }

            @Override
            public void onProgress(int progress, String status)
            {

            }

            @Override
            public void onError(int code, String message)
            {
            }
        });
    }

    /**
     * Loads the service telephone list and keeps the contact details of its last entry.
     */

    private void getTelephone()
    {
        // Fetched from the server only, for the care user model, not the logged-in user model.
        SCSDKOpenAPI.getInstance(getActivity()).getTelePhone(mCareUserModel, new SCResultInterface()
        {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError)
            {
                // As in getAdData, this matches only an exact ArrayList result; anything else
                // leaves the previous contact fields in place.
                if (t != null && t.getClass().equals(new ArrayList<SCTelePhoneModel>().getClass()))
                {
                    mScTelePhoneModels = (List<SCTelePhoneModel>) t;
                    // Each pass overwrites the same fields, so an empty list leaves the earlier
                    // values unchanged.
                    for (int i = 0; i < mScTelePhoneModels.size(); i++)
                    {
                        telePhone = mScTelePhoneModels.get(i).getTelephone();
                        mOnLineStaffEaseId = mScTelePhoneModels.get(i).getEaseUser();
                        mOnLineStaffName = mScTelePhoneModels.get(i).getNickName();
                        mOnLineStaffAvatar = mScTelePhoneModels.get(i).getAvatar();
                        mOnLineStaffDuty = mScTelePhoneModels.get(i).getDuty();
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable)
            {
                SCLog.sysout(scError);
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError)
            {

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError)
            {

            }

        }, SCEnum.STYLE_GETDATA.SERVERONLY);

    }

    /**
     * Initialises the global ImageLoader singleton used by NetworkImageHolderView. Images are
     * cached in memory and on disk, one size per image in memory, with MD5-named disk files.
     */
    private void initImageLoader()
    {
        // An empty image URI shows the default ad drawable instead of leaving the view blank.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ad_default)
                .cacheInMemory(true).cacheOnDisk(true).build();
        // LIFO order loads the most recently requested images first, which suits a banner where
        // the current page is requested last.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(
                defaultOptions).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Fetches the staff record of the user's service person into the static mScStaffModel; it
     * returns early when there is no service person id.
     */
    private void refreshUserOrganization()
    {
        if (scUserModel == null || scUserModel.getServicePersonId() == null
                || TextUtils.isEmpty(scUserModel.getServicePersonId()))
        {
            return;
        }

        String personId = scUserModel.getServicePersonId();
        SCSDKOpenAPI.getInstance(getActivity()).getStaffInfo(new SCResultInterface()
        {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError)
            {
                Log.i(TAG, "refresh staff ease info complete!");

                // The field is reset to an empty model first, so a result of any other type leaves
                // an empty staff model rather than the previous one.
                mScStaffModel = new SCStaffModel();

                if (t != null && t.getClass().equals(SCStaffModel.class))
                {
                    mScStaffModel = (SCStaffModel) t;
                }

                if (mScStaffModel != null)
                {
                }
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError)
            {
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable)
            {
                System.err.println(scError);
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError)
            {
            }
        }, personId, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * The user-info receiver is registered only when an Activity is attached; the other two are
     * registered unconditionally.
     */
    private void registerBroadcastReceivers()
    {
        IntentFilter updateUserInfoFilter = new IntentFilter("com.valredor.broadcast.updateorganization");
        if (getActivity() != null)
        {
            getActivity().registerReceiver(mUpdateUserInfoBroadcastReceiver, updateUserInfoFilter);
        }

        // One receiver listens for two actions: the message-count update and the
        // MessageCenterReceiver action this fragment sends on its own message clicks; either one
        // reloads the message list.
        IntentFilter updateCountIntentFilter = new IntentFilter("com.valredor.broadcast.updatemessagecount");
        updateCountIntentFilter.addAction("MessageCenterReceiver");
        getActivity().registerReceiver(mUpdateMessageReceiver, updateCountIntentFilter);
        // Registered on mContext, which onCreate set to the same Activity, and unregistered on
        // mContext as well.
        mContext.registerReceiver(mRefreshSignInReceiver, new IntentFilter("BROADCAST_REFRESH_SIGN_IN"));
    }

    /**
     * Mirrors registerBroadcastReceivers; each receiver is unregistered on the same context it was
     * registered on.
     */
    private void unRegisterBroadcastReceivers()
    {
        if (mUpdateUserInfoBroadcastReceiver != null && getActivity() != null)
        {
            getActivity().unregisterReceiver(mUpdateUserInfoBroadcastReceiver);
        }

        if (mUpdateMessageReceiver != null && getActivity() != null)
        {
            getActivity().unregisterReceiver(mUpdateMessageReceiver);
        }
        mContext.unregisterReceiver(mRefreshSignInReceiver);
    }

    /**
     * Reloads the logged-in user from the server after the update-organization broadcast, then
     * refetches the service telephone and staff info that depend on it.
     */
    private void getUserInfoData()
    {
        // Without a user id there is nothing to reload.
        if (scUserModel == null || scUserModel.getUserId() == null || TextUtils.isEmpty(scUserModel.getUserId()))
        {
            return;
        }

        ValredorAPIImpl.getInstance(getActivity()).getUserInfoData(scUserModel.getUserId(), new SCResultInterface()
        {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError)
            {
                if (t != null && t.getClass().equals(new ArrayList<SCUserModel>().getClass()))
                {
                    // The first element of the list replaces the static user model used by every
                    // later request in this class.
                    scUserModel = ((List<SCUserModel>) t).get(0);
                    getTelephone();
                    refreshUserOrganization();
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable)
            {
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError)
            {
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError)
            {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Verifies the forum token for the user and, on success, opens the diet or sport screen
     * through the application object; the click path always passes false, so the sport screen is
     * opened.
     */
    private void verifyForumToken(final boolean isDiet)
    {
        // Set before the request goes out, so a second tap arriving before the callback sees it
        // and is ignored.
        isVerifyForumToken = true;
        ValredorAPIImpl.getInstance(getActivity()).verifyToken(scUserModel.getUserId(), new SCResultInterface()
        {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError)
            {
                // The screen opens on any success callback; the result object is not inspected.
                if (isDiet)
                {
                    YunDiApplication.getInstance().openActivity(DietActivity.class);
                } else
                {
                    YunDiApplication.getInstance().openActivity(SportActivity.class);
                }
                isVerifyForumToken = false;
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable)
            {
                // A failure clears the flag so the user can tap again.
                isVerifyForumToken = false;
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError)
            {

            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError)
            {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Queries today's sign-in state and sets the icon to match. When isFirst is false it also
     * re-enables the icon and opens the sign-in screen with the returned model.
     */
    private void isSignIn(final boolean isFirst)
    {
        ValredorAPIImpl.getInstance(getActivity()).isSignIn(scUserModel.getUserId(), new SCResultInterface()
        {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError)
            {
                if (t != null)
                {
                    // The result is cast directly; a non-null result of another type would throw a
                    // ClassCastException inside the callback.
                    mSignInModel = (SCSignInModel) t;
                    // Only "1" counts as signed in; any other value shows the not-signed-in icon.
                    if (mSignInModel.getIsSign().equals("1"))
                    {
                        mSignInIv.setImageResource(R.drawable.icon_home_page_sign_in_signed);
                    } else
                    {
                        mSignInIv.setImageResource(R.drawable.icon_home_page_sign_in);
                    }

                    if (!isFirst)
                    {
                        mSignInIv.setEnabled(true);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BUNDLE_SIGN_IN_MODEL", mSignInModel);
                        openActivity(SignInActivity.class, bundle);
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable)
            {
                // Re-enables the icon that onClick disabled, so a failed request does not leave it
                // stuck.
                mSignInIv.setEnabled(true);
            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError)
            {
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError)
            {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Updates the sign-in icon from the boolean extra of the refresh broadcast without a network
     * request; a missing extra counts as not signed in.
     */
    private class RefreshSignInReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The action is checked even though the filter only admits this action; a null action
            // would throw here.
            if (intent.getAction().equals("BROADCAST_REFRESH_SIGN_IN"))
            {
                boolean isSignIn = intent.getBooleanExtra("EXTRA_IS_SIGN_IN", false);
                if (isSignIn)
                {
                    mSignInIv.setImageResource(R.drawable.icon_home_page_sign_in_signed);
                } else
                {
                    mSignInIv.setImageResource(R.drawable.icon_home_page_sign_in);
                }
            }
        }
    }

    /**
     * Removes all three receivers and stops the message marquee loop, which would otherwise keep
     * rescheduling itself on the Handler.
     */
    @Override
    public void onDestroy()
    {
        unRegisterBroadcastReceivers();
        mHandler.removeMessages(REFRESH_MY_MSG_WHAT);
        super.onDestroy();
    }

    @Override
    protected void lazyLoad()
    {

    }

    /**
     * Reloads the care user model on every resume, so screens opened from here see the latest care
     * user when they return.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("首页");
        MobclickAgent.onResume(getActivity());
        mCareUserModel = Utils.getUserCareUserInfo(getActivity());
        // Turning is restarted on every resume whatever the number of ads, unlike
        // loadAdCircleIndicator, which stops it for fewer than two.
        mTopAdIndicator.startTurning(5000);
    }

    /**
     * Stops the banner rotation while the fragment is not visible.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
        MobclickAgent.onPause(getActivity());
        mTopAdIndicator.stopTurning();
    }

    /**
     * Banner page holder: createView builds one center-cropped ImageView, and UpdateUI puts a
     * placeholder in it and then asks ImageLoader to load the picture URL into it.
     */
    public class NetworkImageHolderView implements Holder<String>
    {
        private ImageView imageView;

        /**
         * -1 means no custom placeholder was given, so UpdateUI falls back to the default ad
         * drawable.
         */
        private int mDefaultImageResId = -1;

        public NetworkImageHolderView()
        {
            mDefaultImageResId = -1;
        }

        public NetworkImageHolderView(int defaultImageResId)
        {
            mDefaultImageResId = defaultImageResId;
        }

        @Override
        public View createView(Context context)
        {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data)
        {
            // The placeholder is set first so a recycled view does not briefly show the previous
            // page's picture while the new one loads.
            if (mDefaultImageResId != -1)
            {
                imageView.setImageResource(mDefaultImageResId);

            } else
            {
                imageView.setImageResource(R.drawable.ad_default);
            }
            // Depends on initImageLoader having initialised the ImageLoader singleton before any
            // page is shown.
            ImageLoader.getInstance().displayImage(data, imageView);
        }
    }

    /**
     * Loads the latest messages for the user and restarts the marquee. Pending marquee ticks are
     * removed first, so repeated broadcasts cannot start several loops at once.
     */
    private void getMyMessage()
    {
        mHandler.removeMessages(REFRESH_MY_MSG_WHAT);
        // Sends the user id, MSG_ALERT_TYPE and the fixed arguments 1 and 10, from the server
        // only.
        SCSDKOpenAPI.getInstance(mContext).getNewMessage(scUserModel.getUserId(), MSG_ALERT_TYPE,
                new SCResultInterface()
                {
                    @Override
                    public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError)
                    {
                        if (t != null)
                        {
                            // The field now points to the server list, which the Handler uses for
                            // its wrap check; a null result leaves the old list and the
                            // empty-state view unchanged.
                            mMessageList = (List<SCMessageModel>) t;
                            if (mMessageList.size() > 0)
                            {
                                mMyMsgEmptyLl.setVisibility(View.GONE);
                                mHomePageMyMsgAdapter.setNewData(mMessageList);
                                // The marquee only starts when there are more than two messages;
                                // with two or fewer the list stays still.
                                if (mMessageList.size() > 2)
                                {
                                    mHandler.sendEmptyMessageDelayed(REFRESH_MY_MSG_WHAT, TIME_INTERVAL_REFRESH);
                                }
                            } else
                            {
                                // An empty result shows the empty-state layout; the adapter is not
                                // given the empty list, so its earlier rows stay.
                                mMyMsgEmptyLl.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFinish(SCSuccess scInformation, SCError scError)
                    {

                    }

                    @Override
                    public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable)
                    {

                    }

                    @Override
                    public void onCancle(SCSuccess scInformation, SCError scError)
                    {

                    }
                }, 1, 10, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Reloads the message list on either of the two actions it is registered for; the action is
     * not checked.
     */
    private class UpdateMessageReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            getMyMessage();
        }
    }
}

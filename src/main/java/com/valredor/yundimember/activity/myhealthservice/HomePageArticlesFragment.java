/*
 * Fragment base that fills a vertical LinearLayout with one text row per article title, fetched
 * for the cared-for user and for the type fixed by the subclass. The layout is created in
 * onCreate, and refresh is called right there, so rows appear once the server answers. refresh can
 * be called again later to replace the rows. Requests always skip the stored answer, and lazyLoad
 * does nothing, so turning to the tab does not reload it by itself.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCArticleModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;

import java.util.List;

/** A home page tab: the titles of the cared-for user's articles of one type, at most four. */
public abstract class HomePageArticlesFragment extends BaseFragment
{

    /**
     * Sent as the page size with page 1, so the server is asked for up to four articles.
     */
    private static final int MAX_ARTICLES = 4;

    private final String mArticleType;

    private LinearLayout mArticleLl;

    protected HomePageArticlesFragment(String articleType)
    {
        mArticleType = articleType;
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // The field is set before refresh, so the callback has a layout to fill.
        mArticleLl = new LinearLayout(baseActivity);
        mArticleLl.setOrientation(LinearLayout.VERTICAL);
        refresh();
        return mArticleLl;
    }

    @Override
    protected void lazyLoad()
    {
    }

    public void refresh()
    {
        // Needs an attached Activity and a stored user. The cared-for user falls back to the
        // signed-in one.
        SCSDKOpenAPI.getInstance(getActivity()).getArticles(Utils.getUserCareUserInfo(getActivity()).getUserId(),
                mArticleType, new SCResultInterface()
                {
                    @Override
                    public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError)
                    {
                        // Clearing first makes each answer replace the rows instead of adding to
                        // them.
                        mArticleLl.removeAllViews();
                        // A list request (single is false) hands on an ArrayList of
                        // SCArticleModel, so this cast holds.
                        for (SCArticleModel article : (List<SCArticleModel>) t)
                        {
                            // Inflating with the parent but without attaching gives each row that
                            // parent's layout parameters.
                            TextView titleTv = (TextView) LayoutInflater.from(mArticleLl.getContext())
                                    .inflate(R.layout.list_item_home_page_text, mArticleLl, false);
                            titleTv.setText(article.getTitle());
                            mArticleLl.addView(titleTv);
                        }
                    }

                    @Override
                    public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable)
                    {
                        // On failure the error is printed and the existing rows stay.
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
                }, 1, MAX_ARTICLES, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}

package com.belvilor.android.general_aged.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.article.model.Article;
import com.belvilor.android.general_aged.ui.BaseWebviewActivity;
import com.belvilor.android.general_aged.ui.extendviews.CommonWebView;

import org.json.JSONObject;

import unnamed.ApiError;
import unnamed.ApiUrls;
import unnamed.CommonUtils;
import unnamed.JsonRequest;
import unnamed.RequestParams;
import unnamed.StringUtils;

/**
 * Shows an article: its page address and title come from the server's article info, then the
 * page opens in the web host.
 */
public class ArticleDetailActivity extends BaseWebviewActivity {

    private Article article;

    public static void start(Activity activity, Article article, String sourceRefer) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra("extra_article", article);
        intent.putExtra("source_refer", sourceRefer);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWebContentView();
        article = (Article) getIntent().getSerializableExtra("extra_article");
        if (article == null || StringUtils.isEmpty(article.articleId)) {
            finish();
            return;
        }
        loadArticle();
    }

    private void loadArticle() {
        new JsonRequest() {
            @Override
            protected String generalUrl() {
                RequestParams params = new RequestParams();
                params.addParam("articleId", article.articleId);
                if (StringUtils.isNotEmpty(article.ctag)) {
                    params.addParam("ctag", article.ctag);
                }
                return ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().articleInfoUrl);
            }

            @Override
            protected void onSuccess(Object result) {
                JSONObject info = (JSONObject) result;
                String url = info == null ? null : info.optString("url", null);
                if (isFinishing()) {
                    return;
                }
                if (StringUtils.isEmpty(url)) {
                    onError(0, null);
                    return;
                }
                String title = info.optString("title");
                if (mTitleBar != null && StringUtils.isNotEmpty(title)) {
                    mTitleBar.titleView.setText(title);
                }
                loadUrl(url);
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                CommonUtils.showToast("文章加载失败");
            }

            @Override
            protected void onAuthFailure(int errorCode) {
                onError(errorCode, null);
            }
        }.start();
    }

    @Override
    public void onShareCallback(String shareChannel) {
    }

    @Override
    public String getRefer() {
        return "particle";
    }
}

/*
 * Shows a paged list of articles for the modelId in its arguments, fifteen per request.
 * onCreateView sizes the image tiles, wires pull-to-refresh and clicks, then loads page 1. A pull
 * from the top reloads page 1, and a pull from the bottom asks for the next page. Each reply
 * passes through new_articleInfos to show(), which clears or extends articleInfos, builds a new
 * ArticleAdapter and restores the scroll position saved when the request began.
 */
package com.norralio.menuandnews;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norralio.adapter.ArticleAdapter;
import com.norralio.info.BaseInfo;
import com.norralio.info.PaginationSupport;
import com.norralio.info.TArticle;
import com.norralio.util.DensityUtil;
import com.norralio.util.HttpUtil;
import com.norralio.wisemansociety.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 获取文章信息
 */
public class ArticleFragment extends Fragment {

    @Bind(R.id.article_list)
    PullToRefreshListView articleList;

    private View view;
    private List<TArticle> articleInfos = new ArrayList<>();
    /**
     * page and isFirst together describe the pending request: true with page 1 for a reload, false
     * with an incremented page for load-more; the failure paths read isFirst to undo the
     * increment.
     */
    private int page = 1;
    private boolean isFirst = true;
    private List<TArticle> new_articleInfos = new ArrayList<>();
    private ArticleAdapter adapter;
    private String modelId;
    private ListView listView;
    private int scrollPos;
    private int screen_width; //屏幕宽度
    private int one_small_w, one_small_h;  //一张图片的宽高
    private int one_large_w, one_large_h;
    private int two_w, two_h;
    private Gson gson;
    private GsonBuilder builder;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.article_fragment, container, false);
        ButterKnife.bind(this, view);
        // Needs an arguments Bundle, since getArguments() is dereferenced directly; a Bundle
        // without modelId yields the empty string.
        modelId = getArguments().getString("modelId", "");
        // initView sets listView, which loadArticle reads, so it must run first; gson is also
        // built before loadArticle so the reply handler can parse.
        initView();
        builder = new GsonBuilder();
        gson = builder.create();
        loadArticle();
        return view;
    }

    private void initView() {
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screen_width = size.x;
        // Small tiles are a third of the width less 24dp, at 3:2. If dip2px turns 24dp into 72px,
        // a 1080px screen gives (1080 - 72) / 3 = 336 by 224.
        one_small_w = (screen_width - DensityUtil.dip2px(getActivity(), 8 * 3)) / 3;
        one_small_h = one_small_w * 2 / 3;
        // With 20dp as 60px, two-across tiles are (1080 - 60) / 2 = 510 by 510 * 3 / 5 = 306. The
        // large tile is 1020 by 1020 * 35 / 62 = 575, because integer division drops the fraction.
        two_w = (screen_width - DensityUtil.dip2px(getActivity(), 10 * 2)) / 2;
        two_h = two_w * 3 / 5;
        one_large_w = screen_width - DensityUtil.dip2px(getActivity(), 10 * 2);
        one_large_h = one_large_w * 35 / 62;

        // Clicks arrive from the inner ListView, whose positions start one row before
        // articleInfos. That is why the item is read at position - 1.
        listView = articleList.getRefreshableView();
        //设置刷新监听事件
        articleList.setOnRefreshListener(listener);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ImageTextActivity.class);
                intent.putExtra("id", articleInfos.get(position - 1).getId());
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Which end was pulled decides the request: the header means a reload from page 1, and the
     * footer means the following page.
     */
    private PullToRefreshBase.OnRefreshListener<ListView> listener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            //下拉刷新
            if (articleList.isHeaderShown()) {
                isFirst = true;
                page = 1;
                loadArticle();
            } else if (articleList.isFooterShown()) {
                //加载更多
                isFirst = false;
                page++;
                loadArticle();
            }
        }
    };

    /**
     * 获取文章信息
     */
    private void loadArticle() {
        // Saved before the request so show() can return to the same rows after it swaps in a new
        // adapter.
        scrollPos = listView.getFirstVisiblePosition();
        RequestParams params = new RequestParams();
        params.put("modelId", modelId);
        params.put("page", page);
        params.put("pagesize", 15);
        HttpUtil.post("http://api.example:8080/system/articleWebserver.asp?action=findArticleList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // unbind in onDestroyView nulls articleList, so a reply arriving after the view is
                // gone is dropped here.
                if (articleList == null) {
                    return;
                }
                String result = new String(bytes);
                if (result != null) {
                    try {
                        Type type = new TypeToken<BaseInfo<PaginationSupport<List<TArticle>>>>() {
                        }.getType();
                        BaseInfo<PaginationSupport<List<TArticle>>> baseInfo = gson.fromJson(result, type);
                        // Each outcome here, and in onFailure, ends the refresh indicator; a failed
                        // load-more steps page back so the next pull asks for that page again.
                        if (baseInfo.isSuccess()) {
                            // A success reply with no obj throws here, and the catch treats it
                            // like a failed load.
                            new_articleInfos = baseInfo.getObj().getItems();
                            show();
                        } else {
                            if (!isFirst) {
                                page--;
                            }
                            articleList.onRefreshComplete();
                        }
                    } catch (Exception e) {
                        if (!isFirst) {
                            page--;
                        }
                        articleList.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if (articleList == null) {
                    return;
                }
                if (!isFirst) {
                    page--;
                }
                articleList.onRefreshComplete();
            }
        });
    }

    /**
     * 显示文章列表
     */
    private void show() {
        articleList.onRefreshComplete();
        if (new_articleInfos == null) {
            return;
        }
        // An empty page clears the list on a reload but only shows a toast on load-more; either
        // way, the code below still runs with nothing to add.
        if (new_articleInfos.size() == 0) {
            //没有更多
            if (isFirst) {
                articleInfos.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
            }
        }
        // Page 1 replaces the list instead of appending, so a reload does not duplicate rows;
        // later pages append in server order.
        if (page == 1)
            articleInfos.clear();
        for (int i = 0; i < new_articleInfos.size(); i++) {
            articleInfos.add(new_articleInfos.get(i));
        }
        // The adapter is rebuilt over articleInfos on each reply, with the tile sizes from
        // initView; the click handler reads the same list, so positions stay aligned.
        adapter = new ArticleAdapter(getActivity(), articleInfos, one_small_w, one_small_h,
                two_w, two_h, one_large_w, one_large_h);
        listView.setAdapter(adapter);
        // A reload returns to the saved first row, and load-more moves one row past it, so a first
        // visible row of 3 becomes selection 4.
        if (isFirst)
            listView.setSelection(scrollPos);
        else
            listView.setSelection(scrollPos + 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}

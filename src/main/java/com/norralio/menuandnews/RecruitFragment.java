/*
 * Lists job posts for one module in a pull-to-refresh list, fifteen per page. onCreateView reads
 * modelId and starts the first load. Pulling the header reloads page 1, and pulling the footer
 * requests the next page. loadRecruit posts the request and parses the paged response, then show
 * merges new_posts into posts and rebuilds the adapter. A tap opens RecruitDetailsActivity with
 * the post as JSON. page and isFirst are shared by the refresh listener, the callbacks and show,
 * and a failed footer load steps page back so the next pull asks for the same page.
 */
package com.norralio.menuandnews;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norralio.common.UrlCommon;
import com.norralio.info.BaseInfo;
import com.norralio.info.PaginationSupport;
import com.norralio.info.TPost;
import com.norralio.util.HttpUtil;
import com.norralio.wisemansociety.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class RecruitFragment extends Fragment {


    @Bind(R.id.recruit_list)
    PullToRefreshListView recruitList;
    private View view;
    private String modelId;
    private GsonBuilder builder;
    private Gson gson;
    /**
     * posts backs the adapter and is the list indexed by item clicks, while new_posts holds only
     * the last page received.
     */
    private List<TPost> posts = new ArrayList<>();
    private ListView listView;
    /**
     * The 1-based page number sent to the server. It is raised before a load-more and lowered
     * again if that load fails.
     */
    private int page = 1;
    private CommonAdapter adapter;
    /**
     * True for the initial load or a header refresh and false for a footer load-more. It decides
     * whether failures roll page back and where the list scrolls after show.
     */
    private boolean isFirst = true;
    private List<TPost> new_posts = new ArrayList<>();
    private int scrollPos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.recruit_fragment, container, false);
        ButterKnife.bind(this, view);
        // A missing modelId becomes the empty string, which is still sent as the request
        // parameter.
        modelId = getArguments().getString("modelId", "");
        // initView has to run before loadRecruit, which reads listView for the scroll position.
        initView();
        builder = new GsonBuilder();
        gson = builder.create();
        loadRecruit();
        return view;
    }

    private void initView() {
        listView = recruitList.getRefreshableView();
        recruitList.setOnRefreshListener(listener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), RecruitDetailsActivity.class);
                // position counts the pull-to-refresh header row
                intent.putExtra("dto", gson.toJson(posts.get(position - 1)));
                getActivity().startActivity(intent);
            }
        });
    }

    private void loadRecruit() {
        // The first visible row is saved before the request so that show can restore the position
        // after replacing the adapter. For example, at row 20 a load-more ends with row 21
        // selected.
        scrollPos = listView.getFirstVisiblePosition();
        RequestParams params = new RequestParams();
        params.put("modelId", modelId);
        params.put("page", page);
        params.put("pagesize", 15);
        HttpUtil.post("http://api.example:8080/system/postWebserver.asp?action=findPostList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // The response can arrive after onDestroyView has unbound the views. recruitList
                // is then null and the result is dropped.
                if (recruitList == null) {
                    return;
                }
                String result = new String(bytes);
                if (result != null) {
                    try {
                        // The TypeToken keeps the full nested generic type, so the items decode as
                        // TPost objects rather than generic maps.
                        BaseInfo<PaginationSupport<List<TPost>>> baseInfo = gson.fromJson(result, new TypeToken<BaseInfo<PaginationSupport<List<TPost>>>>() {
                        }.getType());
                        if (baseInfo.isSuccess()) {
                            new_posts = baseInfo.getObj().getItems();
                            show();
                        } else {
                            // onRefreshComplete is called on every exit path of a bound view so the
                            // refresh indicator always stops: server-reported failure, parse
                            // exception, or HTTP failure. A failed load-more also steps page back.
                            if (!isFirst) {
                                page--;
                            }
                            recruitList.onRefreshComplete();
                        }

                    } catch (Exception e) {
                        if (!isFirst) {
                            page--;
                        }
                        recruitList.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if (recruitList == null) {
                    return;
                }
                if (!isFirst) {
                    page--;
                }
                recruitList.onRefreshComplete();
            }
        });

    }

    /**
     * A header pull resets to page 1 as a first load. A footer pull advances page before loading,
     * so the request asks for the following page.
     */
    private PullToRefreshBase.OnRefreshListener<ListView> listener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            if (recruitList.isHeaderShown()) {
                isFirst = true;
                page = 1;
                loadRecruit();
            } else if (recruitList.isFooterShown()) {
                isFirst = false;
                page++;
                loadRecruit();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls recruitList, which the null checks in the network callbacks depend on.
        ButterKnife.unbind(this);
    }

    private void show() {
        // The refresh indicator is stopped first, so it ends even when the page is null.
        recruitList.onRefreshComplete();
        if (new_posts == null) {
            return;
        }
        // An empty first page clears the list. An empty later page only shows a toast, and page
        // keeps its advanced value.
        if (new_posts.size() == 0) {
            if (isFirst) {
                posts.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                UrlCommon.showToast(getActivity(), "没有更多");
            }
        }
        // Page 1 replaces the list and any other page appends to it. For example, 15 posts plus a
        // page 2 of 7 gives 22 rows.
        if (page == 1) {
            posts.clear();
        }
        for (int i = 0; i < new_posts.size(); i++) {
            posts.add(new_posts.get(i));
        }

        // A new adapter over posts is set on every load, which scrolls the list back to the top,
        // so the selection below restores the position. convert shows the first ten characters of
        // systime as the time.
        adapter = new CommonAdapter<TPost>(getActivity(), R.layout.recruit_item, posts) {
            @Override
            protected void convert(ViewHolder holder, TPost post, int position) {
                holder.setText(R.id.gangwei, post.getName());
                holder.setText(R.id.name, post.getCompany().getName());
                holder.setText(R.id.address, post.getCompany().getAddress());
                holder.setText(R.id.time, post.getSystime().substring(0, 10));
            }
        };
        listView.setAdapter(adapter);
        // After a header refresh the saved row is restored. After a load-more, the selection moves
        // one row past it.
        if (isFirst) {
            listView.setSelection(scrollPos);
        } else {
            listView.setSelection(scrollPos + 1);
        }

    }

}

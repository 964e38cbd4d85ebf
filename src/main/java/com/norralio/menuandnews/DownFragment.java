/*
 * Lists the file links for one modelId in pages of 15, each shown as a DownFileView inside
 * enclosure, which scrolls within a pull-to-refresh view. Page 1 loads when the view is created;
 * pulling down reloads from page 1, and pulling up requests the next page. loadFiles puts each
 * page's items into new_files and calls show, which ends the refresh, clears the list for page 1
 * and appends the items. page and isFirst are shared by the listener and the response handler.
 */
package com.norralio.menuandnews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.norralio.common.UrlCommon;
import com.norralio.info.BaseInfo;
import com.norralio.info.PaginationSupport;
import com.norralio.info.TFileLink;
import com.norralio.util.HttpUtil;
import com.norralio.view.DownFileView;
import com.norralio.wisemansociety.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class DownFragment extends Fragment {


    @Bind(R.id.enclosure)
    LinearLayout enclosure;
    @Bind(R.id.file_list)
    PullToRefreshScrollView fileList;
    /**
     * page is the 1-based page last requested.
     */
    private int page = 1;
    /**
     * isFirst is true for the first load or a pull-down, and false for a pull-up.
     */
    private boolean isFirst = true;
    private List<TFileLink> files = new ArrayList<>();
    /**
     * Replaced by each successful response with that page's items.
     */
    private List<TFileLink> new_files = new ArrayList<>();
    private View view;
    private String modelId;
    private GsonBuilder builder;
    private Gson gson;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.down_fragment, container, false);
        builder = new GsonBuilder();
        gson = builder.create();
        modelId = getArguments().getString("modelId", "");
        ButterKnife.bind(this, view);
        // initView and loadFiles both use fileList, so they must follow bind.
        initView();
        loadFiles();
        return view;
    }

    private void initView() {

        fileList.setOnRefreshListener(listener);

    }

    private void loadFiles() {

        RequestParams param = new RequestParams();
        param.put("modelId", modelId);
        param.put("page", page);
        param.put("pagesize", 15);
        HttpUtil.post("http://service.example:8080/system/fileLinkWebserver.asp?action=findFileLinkList", param, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (fileList == null) return; //已离开本页
                String response = new String(responseBody);
                if (null != response) {
                    try {
                        BaseInfo<PaginationSupport<List<TFileLink>>> info = gson.fromJson(response, new TypeToken<BaseInfo<PaginationSupport<List<TFileLink>>>>() {
                        }.getType());
                        if (info.isSuccess()) {
                            // getItems holds the rows of the requested page only.
                            new_files = info.getObj().getItems();
                            show();
                        } else {
                            fileList.onRefreshComplete();
                        }

                    } catch (Exception e) {
                        fileList.onRefreshComplete();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (!isFirst) page--; //加载更多失败，下次仍加载这一页
                if (fileList != null) fileList.onRefreshComplete();
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private PullToRefreshBase.OnRefreshListener<ScrollView> listener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {


        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // A pull-down resets to page 1 and a pull-up moves on one page. For example, after
            // pages 1 and 2 have loaded, a pull-up requests page 3 and a pull-down then requests
            // page 1 again.
            if (fileList.isHeaderShown()) {
                isFirst = true;
                page = 1;
                loadFiles();
            } else if (fileList.isFooterShown()) {
                isFirst = false;
                page++;
                loadFiles();
            }
        }
    };

    private void show() {
        fileList.onRefreshComplete();
        if (new_files == null) {
            return;
        }

        // An empty page after a pull-up means no more files. An empty first page just leaves the
        // list cleared, with no toast.
        if (new_files.size() == 0 && !isFirst) {
            UrlCommon.showToast(getActivity(), "没有更多");
        }

        // Page 1 replaces the whole list and later pages append to it, so a pull-down does not
        // duplicate rows.
        if (page == 1) {
            enclosure.removeAllViews();
        }

        for (int i = 0; i < new_files.size(); i++) {
            DownFileView downFileView = new DownFileView(getActivity(), new_files.get(i), 1);
            enclosure.addView(downFileView);
        }
    }
}

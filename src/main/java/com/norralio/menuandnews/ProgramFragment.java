/*
 * Lists a module's document links in a pull-to-refresh list and opens them. onCreateView binds the
 * list, reads modelId, sets up listeners and fetches page 1. loadPDFs posts modelId, page and a
 * page size of 15, and a successful response goes through show, which merges the items into files
 * and rebuilds the adapter. Pulling down reloads from page 1, and pulling up requests the next
 * page. Tapping a web link opens it externally; tapping a document opens a cached PDF, or
 * downloads it on a worker thread that reports back through handler.
 */
package com.norralio.menuandnews;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.norralio.info.BaseInfo;
import com.norralio.info.PaginationSupport;
import com.norralio.info.TFile;
import com.norralio.info.TFileLink;
import com.norralio.util.FileUtliClass;
import com.norralio.util.HttpUtil;
import com.norralio.wisemansociety.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ProgramFragment extends Fragment {
    @Bind(R.id.program_list)
    PullToRefreshListView programList;
    private View view;
    private GsonBuilder builder;
    private Gson gson;
    private String modelId;
    /**
     * Current page, starting at 1. The refresh listener resets or increments it, and onFailure
     * rolls back a failed load-more.
     */
    private int page=1;
    /**
     * True for a fresh load from the header and false for a load-more from the footer; it decides
     * how show treats an empty page and where it scrolls.
     */
    private boolean isFirst=true;
    private CommonAdapter adapter;
    private ListView listView;
    /**
     * First visible row, recorded before each request and restored by show after the adapter is
     * replaced.
     */
    private int scrollPos;
    /**
     * files holds every row shown and is the list the adapter reads; new_files holds only the
     * latest page's items.
     */
    private List<TFileLink> files=new ArrayList<>();
    private List<TFileLink> new_files=new ArrayList<>();
    /**
     * Bound to the looper of the thread that constructs the fragment, so download's worker thread
     * can hand results back to it. Message 1 carries the file name in obj, and message 2 signals a
     * failed download.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages can arrive after the fragment is detached, and without an activity there is
            // nothing to start or toast on.
            if (getActivity() == null) return; //已离开本页
            switch (msg.what){
                case 1:
                    Intent intent=new Intent(getActivity(),PDFViewActivity.class);
                    intent.putExtra("fileName",FileUtliClass.ALBUM_PATH+msg.obj);
                    getActivity().startActivity(intent);
                    break;
                case 2:
                    Toast.makeText(getActivity(),"请开启存储权限或文件不存在",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.program_list_fragment, container, false);
        ButterKnife.bind(this, view);
        builder = new GsonBuilder();
        gson = builder.create();
        // getArguments() must be non-null. A missing modelId becomes an empty string and is still
        // sent.
        modelId = getArguments().getString("modelId","");
        // initView must run before loadPDFs, because loadPDFs reads listView's first visible
        // position.
        initView();
        loadPDFs();
        return view;
    }

    private void initView() {
        listView = programList.getRefreshableView();
        programList.setOnRefreshListener(listener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are offset by one from files, so a tap on position 1 reads
                // files.get(0). urlType 2 is opened as an external link and 0 as a stored file;
                // other types do nothing.
                if(files.get(position-1).getUrlType()==2){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(files.get(position-1).getUrl());
                    intent.setData(content_url);
                    getActivity().startActivity(intent);
                }else if(files.get(position-1).getUrlType()==0){
                    // Only the first attached file is used, and its file list must be non-empty.
                    // The cache name is the URL's last path segment, e.g. "docs/a/guide.pdf" gives
                    // "guide.pdf".
                    final String fileUrl=files.get(position-1).getFileList().get(0).getFileUrl();
                    String[] parts=fileUrl.split("/");
                    final String name=parts[parts.length -1];
                    // A cached copy opens directly; otherwise the download runs off the UI thread
                    // because it does blocking network I/O.
                    if(FileUtliClass.fileIsExists(name)){
                        Intent intent=new Intent(getActivity(),PDFViewActivity.class);
                        intent.putExtra("fileName",FileUtliClass.ALBUM_PATH+name);
                        getActivity().startActivity(intent);
                    }else{
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                download("http://app.example:8080/system/"+fileUrl, name);
                            }
                        }).start();
                    }
                }
            }
        });
    }

    private void loadPDFs() {
        // Saved before the request so that show can restore the position after it swaps the
        // adapter.
        scrollPos = listView.getFirstVisiblePosition();
        RequestParams params = new RequestParams();
        params.put("modelId",modelId);
        params.put("page",page);
        params.put("pagesize",15);
        HttpUtil.post("http://app.example:8080/system/fileLinkWebserver.asp?action=findFileLinkList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // unbind in onDestroyView nulls programList, so a response arriving after the view
                // is gone is dropped.
                if (programList == null) return; //已离开本页
                String data = new String(responseBody);
                if (data != null) {
                    try {
                        // The anonymous TypeToken keeps the full generic type, so Gson builds
                        // TFileLink objects. A parse failure or an unsuccessful result only ends
                        // the refresh animation and leaves files unchanged.
                        BaseInfo<PaginationSupport<List<TFileLink>>> info = gson.fromJson(data, new TypeToken<BaseInfo<PaginationSupport<List<TFileLink>>>>() {
                        }.getType());
                        if (info.isSuccess()) {
                            new_files = info.getObj().getItems();
                            show();
                        }else {
                            programList.onRefreshComplete();
                        }
                    } catch (Exception e) {
                        programList.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // For example, a pull-up that moved page from 2 to 3 and then failed puts page
                // back to 2, so the next pull-up asks for 3 again.
                if (!isFirst) page--; //加载更多失败，下次仍加载这一页
                if (programList != null) programList.onRefreshComplete();
            }
        });
    }
    private void show() {
        // The refresh indicator always stops first, including when new_files is null.
        programList.onRefreshComplete();
        if (new_files == null) return;
        // An empty fresh load empties the list, while an empty load-more only shows a toast. In
        // both cases the code below still runs, with nothing to add.
        if (new_files.size() == 0) {
            if (isFirst) {
                files.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
            }
        }
        // Page 1 replaces the list and later pages append to it, e.g. two full pages give 30 rows.
        if (page == 1) files.clear();
        for (int i = 0; i < new_files.size(); i++) {
            files.add(new_files.get(i));
        }
        // Every load creates a new adapter over the same files list, which resets the scroll; the
        // setSelection below restores it.
        adapter = new CommonAdapter<TFileLink>(getActivity(), R.layout.workflow_item, files) {
            @Override
            protected void convert(ViewHolder viewHolder, TFileLink item, int position) {
                viewHolder.setText(R.id.textView, item.getTitle());
            }
        };
        listView.setAdapter(adapter);
        // The saved first row is restored; after a load-more the list lands one row further.
        if (isFirst) {
            listView.setSelection(scrollPos);
        } else {
            listView.setSelection(scrollPos + 1);
        }
    }
    private PullToRefreshBase.OnRefreshListener<ListView> listener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // A header pull restarts from page 1 and a footer pull advances one page. The page
            // changes before loadPDFs reads it.
            if (programList.isHeaderShown()) {
                isFirst = true;
                page = 1;
                loadPDFs();
            } else if (programList.isFooterShown()) {
                isFirst = false;
                page++;
                loadPDFs();
            }
        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls programList, which the HTTP callbacks test before touching views.
        ButterKnife.unbind(this);
    }

    //边下载边保存为name
    private void download(String url, String name){
        // Runs on a worker thread. It streams url into ALBUM_PATH plus name in 1 KB chunks, then
        // posts message 1 with the name so the handler opens the viewer, or message 2 on any
        // exception.
        InputStream is = null;
        OutputStream os = null;
        try {
            URL sourceUrl = new URL(url);
            URLConnection urlConn = sourceUrl.openConnection();
            is = urlConn.getInputStream();
            Log.e("ContentValues","contentLength = "+urlConn.getContentLength());

            // The cache directory is created on first use so that FileOutputStream can open the
            // path.
            File dir = new File(FileUtliClass.ALBUM_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String path = FileUtliClass.ALBUM_PATH+ name;
            File file=new File(path);
            // If the file appeared after the click's check, the opened stream is not read and the
            // existing file is shown.
            if(!file.exists()){
                byte[] buffer = new byte[1024];
                int len = 0;
                os = new FileOutputStream(path);
                while( (len = is.read(buffer)) != -1 ){
                    os.write(buffer, 0, len);
                }
                Log.e("ContentValues","download-finish");
                handler.obtainMessage(1, name).sendToTarget();
            }else{
                handler.obtainMessage(1, name).sendToTarget();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // os is non-null only once the output file was opened, so a failure before that leaves
            // no file to delete.
            if (os != null) { //下载中断，删掉不完整的文件
                new File(FileUtliClass.ALBUM_PATH + name).delete();
            }
            handler.sendEmptyMessage(2);
        } finally {
            // Both streams close here on success and on failure; a close error is only printed.
            try {
                if (os != null) os.close();
                if (is != null) is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Shows a name search: a tap on check with non-blank text posts the name to the server. On
 * success, the reply is parsed as a BaseInfo wrapping a list of ArchivesDTO, and the shown list is
 * replaced with those items under a title row. Views are bound in onCreateView and released in
 * onDestroyView. The Gson instance built in onCreateView is the one the response handler uses, so
 * searches rely on onCreateView having run.
 */
package com.norralio.menuandnews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norralio.common.UrlCommon;
import com.norralio.info.ArchivesDTO;
import com.norralio.info.BaseInfo;
import com.norralio.util.HttpUtil;
import com.norralio.wisemansociety.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 档案查询页面
 */
public class ArchivesFragment extends Fragment {

    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.check)
    TextView check;
    @Bind(R.id.archives_list)
    ListView archivesList;
    @Bind(R.id.edit_name)
    EditText editName;

    private View view;
    /**
     * Backs the adapter; after show() it holds the title row at index 0, and each successful
     * search rebuilds it from empty.
     */
    private List<ArchivesDTO> lists = new ArrayList<>();
    private CommonAdapter adapter;
    private Gson gson;
    private GsonBuilder builder;
    private String nameStr;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.archives_fragment, container, false);
        // Fills the @Bind fields from the inflated view; they are null before this call and after
        // unbind.
        ButterKnife.bind(this, view);
        builder = new GsonBuilder();
        gson = builder.create();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.check)
    public void onViewClicked() {
        // Blank or whitespace-only input sends nothing. The check trims, but the text sent does
        // not, so "  Li " is posted with its spaces.
        if (editName.getText() != null && !editName.getText().toString().trim().equals("")) {
            nameStr = editName.getText().toString();
            RequestParams params = new RequestParams();
            params.put("name", nameStr);
            HttpUtil.post("http://api.example:8080/system/archivesWebserver.asp?action=findArchives", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    // Decoded with the platform default charset.
                    String result = new String(bytes);
                    if (result != null) {
                        try {
                            // The anonymous TypeToken subclass keeps the nested generic type,
                            // which a class literal would lose, so Gson builds real ArchivesDTO
                            // objects inside the list.
                            Type type = new TypeToken<BaseInfo<List<ArchivesDTO>>>() {
                            }.getType();
                            BaseInfo<List<ArchivesDTO>> baseInfo = gson.fromJson(result, type);
                            // On a non-success reply or any parse error, the list already on
                            // screen stays unchanged; a parse error also shows a message.
                            if (baseInfo.isSuccess()) {
                                lists.clear();
                                // The server's items (none when it sends no list) are copied into
                                // the list, and show() then inserts the title row into it.
                                if (baseInfo.getObj() != null) {
                                    lists.addAll(baseInfo.getObj());
                                }
                                show();
                            }
                        } catch (Exception e) {
                            // The reply can arrive after the fragment is detached, when
                            // getActivity() returns null; isAdded skips the toast then.
                            if (isAdded()) {
                                UrlCommon.showToast(getActivity(), "数据解析失败");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    // The body is null when the request never reached the server.
                    String result = bytes == null ? "" : new String(bytes);
                    if (isAdded()) {
                        UrlCommon.showToast(getActivity(), "网络请求失败");
                    }
                }
            });
        }
    }

    /**
     * 展示档案列表
     */
    private void show() {
        // The title row is an ordinary ArchivesDTO holding column labels, so the same row layout
        // draws it. show() relies on the caller having cleared lists first; otherwise each call
        // would add another title row.
        ArchivesDTO dto = new ArchivesDTO();
        dto.setName("姓名");
        dto.setAddress("档案去向");
        dto.setBirthday("出生日期");
        dto.setSexname("性别");
        lists.add(0, dto);  //给列表增加一个标题项
        // Each row, the title included, maps name, sexname, birthday and address onto the four
        // text views of archives_item; a fresh adapter over lists is built on every search.
        adapter = new CommonAdapter<ArchivesDTO>(getActivity(), R.layout.archives_item, lists) {
            @Override
            protected void convert(ViewHolder holder, ArchivesDTO dto, int position) {
                holder.setText(R.id.name, dto.getName());
                holder.setText(R.id.gender, dto.getSexname());
                holder.setText(R.id.birthday, dto.getBirthday());
                holder.setText(R.id.towhere, dto.getAddress());
            }
        };
        archivesList.setAdapter(adapter);
    }
}

/*
 * Lists hospitals for one model, filtered by a category chosen in the spinner and an optional name
 * typed in the search box. Any change to the category or name calls loadHospital, which posts
 * modelId, type and name and parses the JSON reply with Gson. On success, show replaces the whole
 * list with a fresh adapter. The fields name and type hold the current filter between requests, so
 * every reload sends both, and the bound views exist only between onCreateView and onDestroyView.
 */
package com.norralio.menuandnews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norralio.common.UrlCommon;
import com.norralio.info.BaseInfo;
import com.norralio.info.THospital;
import com.norralio.util.HttpUtil;
import com.norralio.wisemansociety.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HospitalFragment extends Fragment {


    @Bind(R.id.spinner)
    Spinner spinner;
    @Bind(R.id.serach)
    EditText serach;
    @Bind(R.id.eliminate)
    ImageView eliminate;
    @Bind(R.id.hospital_list)
    ListView hospitalList;
    private String modelId;
    private GsonBuilder builder;
    private Gson gson;
    private CommonAdapter adapter;
    /**
     * Current name filter; it starts empty and is reset to empty on clear or on a blank search.
     */
    private String name = "";
    private List<THospital> hospitals = new ArrayList<>();
    private View view;
    /**
     * Shows the clear icon only while the search box holds text, reacting both to typing and to
     * the programmatic clear in onViewClicked.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (serach.getText().toString().length() == 0) {
                eliminate.setVisibility(View.GONE);
            } else {
                eliminate.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Category sent with each request, 1-based: spinner position 0 maps to 1, which is also the
     * value before any selection.
     */
    private int type = 1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.hospital_fragment, container, false);
        // Arguments must be supplied by whoever creates the fragment; a bundle without modelId
        // yields an empty string.
        modelId = getArguments().getString("modelId", "");
        builder = new GsonBuilder();
        gson = builder.create();
        // Binding comes before initView, which attaches listeners to the bound fields.
        ButterKnife.bind(this, view);
        initView();
        loadHospital();
        return view;
    }

    private void initView() {
        serach.addTextChangedListener(textWatcher);
        serach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank or whitespace-only entry clears the filter; otherwise the untrimmed
                    // text is kept, e.g. ' abc ' is sent as ' abc ' while '   ' becomes ''.
                    if (serach.getText() != null && !(serach.getText().toString().trim()).equals("")) {
                        name = serach.getText().toString();
                    } else {
                        name = "";
                    }
                    loadHospital();
                    // Returning true consumes the search action; other editor actions fall through
                    // to default handling.
                    return true;
                }
                return false;
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                type = position + 1;
                loadHospital();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void loadHospital() {
        RequestParams params = new RequestParams();
        params.put("modelId", modelId);
        params.put("type", type);
        params.put("name", name);
        HttpUtil.post("http://app.example:8080/system/hospitalWebserver.asp?action=findHospitalList", params, new
                AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The body is decoded with the platform default charset.
                        String response = new String(responseBody);
                        if (response != null) {
                            try {
                                // The anonymous TypeToken keeps the generic type, so Gson builds
                                // THospital objects inside the list.
                                BaseInfo<List<THospital>> hospitalInfo =
                                        gson.fromJson(response, new
                                                TypeToken<BaseInfo<List<THospital>>>() {
                                                }.getType());
                                if (hospitalInfo.isSuccess()) {
                                    hospitals = hospitalInfo.getObj();
                                    show();
                                }
                            } catch (Exception e) {
                                if (isAdded()) {
                                    UrlCommon.showToast(getActivity(), "数据解析失败");
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[]
                            responseBody, Throwable error) {
                        if (isAdded()) {
                            UrlCommon.showToast(getActivity(), "网络请求失败");
                        }
                    }
                });
    }

    private void show() {
        // A new adapter per result replaces the old one wholesale; each row uses workflow_item and
        // shows only the hospital name.
        adapter = new CommonAdapter<THospital>(getActivity(), R.layout.workflow_item, hospitals) {
            @Override
            protected void convert(ViewHolder viewHolder, THospital item, int position) {
                viewHolder.setText(R.id.textView, item.getName());
            }
        };
        hospitalList.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views so the fragment stops referencing the destroyed view hierarchy.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.eliminate)
    public void onViewClicked() {
        // Clearing the text also fires the watcher, which hides this icon; the filter is then
        // reset and the unfiltered list reloaded.
        serach.setText("");
        name = "";
        loadHospital();
    }
}

/*
 * Shows one organisation's function menu as swipeable tabs. onCreate reads an organId index and a
 * target url from the intent, sets the title, and requests the model list with this activity
 * registered as the HttpCallBack listener. On a successful reply, callback hands off to show,
 * which turns every FunctionT into exactly one tab and one fragment, so tab and page indices stay
 * aligned. The url decides which tab opens first and, for a grouped tab, which of its sub-pages.
 */
package com.norralio.menuandnews;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norralio.adapter.PagerAdapter;
import com.norralio.info.BaseInfo;
import com.norralio.info.FunctionT;
import com.norralio.util.HttpCallBack;
import com.norralio.util.SystemStatusManager;
import com.norralio.wisemansociety.R;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class FirstMenuActivity extends AppCompatActivity implements
        HttpCallBack.CallBack {

    @Bind(R.id.image_back)
    ImageView imageBack;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    private GsonBuilder builder;
    private Gson gson;
    private HttpCallBack httpCallBack;
    private List<FunctionT> lists = new ArrayList<>();
    private int organId;
    /**
     * Title string per organisation, indexed by organId; it and organIds must keep the same length
     * and order, since one index selects from both.
     */
    private int[] top_types = {R.string.archives, R.string.social,
            R.string.obtain, R.string.train, R.string.rights,
            R.string.technical, R.string.shijiu};
    /**
     * Tab index to open first; it stays 0 when no item's url matches the intent's url.
     */
    private int firstPage;
    /**
     * Sub-page index handed to a grouped tab; it is reset to 0 for each grouped item before that
     * item's sub-list is searched.
     */
    private int secondPage;
    private String url;
    private String[] organIds = {"a0423086fe1644958baed08cc8eae3e2",
            "0c79c6c59f0a4761b0bceb755e59bf88", "998de531aa1640ec87139a758e6c6547",
            "58c9d4b463b94d08b5a8d580a274161a", "fface057666543cbbdd8da53820117c0",
            "77d6ecf31c3a42f6b303cd836c9acabe", "ce0be02d9e1443f29b52afd61e2e1364"};
    List<Fragment> fragmentList;
    private PagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setTranslucentStatus(R.color.transparent_color);
        setContentView(R.layout.activity_archives);
        ButterKnife.bind(this);
        builder = new GsonBuilder();
        gson = builder.create();
        // organId defaults to 0 when the extra is absent and must lie in 0 to 6, or the two array
        // lookups below throw.
        organId = getIntent().getIntExtra("organId", 0);
        url = getIntent().getStringExtra("url");
        titleText.setText(top_types[organId]);
        httpCallBack = new HttpCallBack();
        // Registers this activity so the reply is delivered to callback or callbackFailure.
        httpCallBack.onCallBack(this);
        RequestParams params = new RequestParams();
        params.put("organId", organIds[organId]);
        // The TypeToken carries the full generic type BaseInfo<List<FunctionT>>, which callback
        // assumes when it casts the result.
        httpCallBack.httpBack("http://app.example:8080/system/functionWebserver.asp?action=findModelList", params, 1,
                new TypeToken<BaseInfo<List<FunctionT>>>() {
                }.getType());
    }

    @OnClick(R.id.image_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void callback(Object object, int action) {
        // Unchecked cast that relies on the type passed with the request; action is not consulted
        // because this activity issues only one request.
        BaseInfo<List<FunctionT>> baseInfo = (BaseInfo<List<FunctionT>>) object;
        // When the result is not a success nothing is built, leaving the tab bar and pager empty.
        if (baseInfo.isSuccess()) {
            lists = baseInfo.getObj();
            show();
        }
    }

    private void show() {
        fragmentList = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {

        }
        // Each item adds exactly one tab and exactly one fragment (the else branch always has a
        // non-empty sub-list), so the adapter's page count equals the tab count.
        for (int i = 0; i < lists.size(); i++) {
            tablayout.addTab(tablayout.newTab().setText(lists.get(i).getFunctionName()));
            if (lists.get(i).getFunlist() == null || lists.get(i).getFunlist().size() == 0) {
                // A leaf whose funUrl equals the intent's url becomes the start tab; if several
                // match, the last one wins.
                if (lists.get(i).getFunUrl().equals(url)) {
                    firstPage = i;
                }
                Fragment fragment = null;
                Bundle bundle = new Bundle();
                bundle.putString("modelId", lists.get(i).getId());
                // funType selects the page: 11 gives an article, 12 and 14 a program, 13 a
                // download, 15 is decided by funUrl, and anything else an article. For example, a
                // type 15 item with funUrl hospital.aspx becomes a HospitalFragment that receives
                // the item's id as modelId.
                if (lists.get(i).getFunType() == 11) {
                    fragment = new ArticleFragment();
                } else if (lists.get(i).getFunType() == 12) {
                    fragment = new ProgramFragment();
                } else if (lists.get(i).getFunType() == 13) {
                    fragment = new DownFragment();
                } else if (lists.get(i).getFunType() == 14) {
                    fragment = new ProgramFragment();
                } else if (lists.get(i).getFunType() == 15) {
                    if (lists.get(i).getFunUrl().equals("post.aspx")) {
                        fragment = new RecruitFragment();
                    } else if (lists.get(i).getFunUrl().equals(
                            "archivesWebserver.aspx")) {
                        fragment = new ArchivesFragment();
                    } else if (lists.get(i).getFunUrl().equals("hospital.aspx")) {
                        fragment = new HospitalFragment();
                    } else if (lists.get(i).getFunUrl().equals(
                            "onlineRegistr.aspx")) {
                        fragment = new SignUpFragment();
                    } else if (lists.get(i).getFunUrl().equals("complaint.aspx")) {
                        fragment = new ComplaintsFragment();
                    } else {
                        fragment = new ArticleFragment();
                    }
                } else {
                    fragment = new ArticleFragment();
                }
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            } else {
                if (lists.get(i).getFunlist().size() > 0) {
                    secondPage = 0;
                    // Example: a url match at sub-item 2 of item 3 gives firstPage 3 and
                    // secondPage 2, so the pager opens tab 3 and that fragment starts on its third
                    // sub-page.
                    for (int j = 0; j < lists.get(i).getFunlist().size(); j++) {
                        if (url != null && url.equals(
                                lists.get(i).getFunlist().get(j).getFunUrl())) {
                            firstPage = i;
                            secondPage = j;
                        }
                    }
                    Fragment fragment = new SecondLevelFragment();
                    Bundle   bundle = new Bundle();
                    // The whole sub-list is passed as Gson JSON under dto, together with the
                    // sub-page to preselect.
                    bundle.putString("dto", gson.toJson(lists.get(i).getFunlist()));
                    bundle.putInt("secondPage", secondPage);
                    fragment.setArguments(bundle);
                    fragmentList.add(fragment);
                }
            }
        }
        tablayout.setTabGravity(TabLayout.GRAVITY_FILL);
        adapter = new PagerAdapter(getSupportFragmentManager(), fragmentList, tablayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Keeps every other page alive, so switching tabs does not destroy and recreate the
        // fragments.
        viewPager.setOffscreenPageLimit(lists.size() - 1);
        // Swipes update the selected tab, and the tab listener below moves the pager on taps,
        // which keeps the two in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));
        // Set after the adapter, so the chosen index already exists as a page.
        viewPager.setCurrentItem(firstPage);
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * There is no retry or message on failure; the screen keeps only its title and back button.
     */
    @Override
    public void callbackFailure(String msg, int action) {

    }

}

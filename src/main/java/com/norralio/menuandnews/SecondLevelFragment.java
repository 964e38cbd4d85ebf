/*
 * Builds one tab and one page for each FunctionT decoded from the "dto" argument, and keeps a
 * TabLayout in step with a ViewPager. For an entry without children, initView picks a leaf
 * fragment from funType, and for type 15 from funUrl, passing the entry's id as modelId. An entry
 * with children gets a nested SecondLevelFragment that carries those children as JSON, so menus
 * nest to any depth. secondPage selects the starting page.
 */
package com.norralio.menuandnews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norralio.adapter.PagerAdapter;
import com.norralio.info.FunctionT;
import com.norralio.wisemansociety.R;

import java.util.ArrayList;
import java.util.List;

public class SecondLevelFragment extends Fragment {

    private View view;
    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    private PagerAdapter adapter;
    private GsonBuilder builder;
    private Gson gson;
    private List<FunctionT> functionTs;
    List<Fragment> fragmentList;
    /**
     * Index of the page shown first. getInt returns 0 when the key is absent, which is the case
     * for nested instances, since only "dto" is put for them.
     */
    private int secondPage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.second_level_fragment, container, false);
        builder = new GsonBuilder();
        gson = builder.create();
        Bundle bundle = getArguments();
        String dto = bundle.getString("dto");
        secondPage = bundle.getInt("secondPage");
        // The TypeToken carries the List<FunctionT> element type to Gson, so entries decode as
        // FunctionT.
        functionTs = gson.fromJson(dto, new TypeToken<List<FunctionT>>() {
        }.getType());
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        fragmentList = new ArrayList<>();
        for (int i = 0; i < functionTs.size(); i++) {
            tablayout.addTab(tablayout.newTab().setText(functionTs.get(i).getFunctionName()));
            // A null or empty funlist marks a leaf. Every iteration adds exactly one tab and one
            // fragment, which keeps tab indexes and page indexes aligned.
            if (functionTs.get(i).getFunlist() == null || functionTs.get(i).getFunlist().size() == 0) {
                Fragment fragment = null;
                Bundle bundle = new Bundle();
                bundle.putString("modelId", functionTs.get(i).getId() );
                // Mapping: 11 gives ArticleFragment, 12 and 14 give ProgramFragment, 13 gives
                // DownFragment, 15 is decided by funUrl, and any other value falls back to
                // ArticleFragment.
                if (functionTs.get(i).getFunType() == 11) {
                    fragment = new ArticleFragment();
                } else if (functionTs.get(i).getFunType() == 12) {
                    fragment = new ProgramFragment();
                } else if (functionTs.get(i).getFunType() == 13) {
                    fragment = new DownFragment();
                } else if (functionTs.get(i).getFunType() == 14) {
                    fragment = new ProgramFragment();
                } else if (functionTs.get(i).getFunType() == 15) {
                    // funUrl is matched by exact, case-sensitive equality, and an unrecognised
                    // value falls back to ArticleFragment.
                    if (functionTs.get(i).getFunUrl().equals("post.aspx")) {
                        fragment = new RecruitFragment();
                    } else if (functionTs.get(i).getFunUrl().equals("archivesWebserver.aspx")) {
                        fragment = new ArchivesFragment();
                    } else if (functionTs.get(i).getFunUrl().equals("hospital.aspx")) {
                        fragment = new HospitalFragment();
                    } else if (functionTs.get(i).getFunUrl().equals("onlineRegistr.aspx")) {
                        fragment = new SignUpFragment();
                    } else if (functionTs.get(i).getFunUrl().equals("complaint.aspx")) {
                        fragment = new ComplaintsFragment();
                    } else {
                        fragment = new ArticleFragment();
                    }
                } else {
                    fragment = new ArticleFragment();
                }
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            } else if (functionTs.get(i).getFunlist().size() > 0) {
                Fragment fragment = new SecondLevelFragment();
                Bundle bundle = new Bundle();
                bundle.putString("dto", gson.toJson(functionTs.get(i).getFunlist()));
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }
        }
        tablayout.setTabGravity(TabLayout.GRAVITY_FILL);
        adapter = new PagerAdapter(getChildFragmentManager(), fragmentList, tablayout.getTabCount());
        viewPager.setAdapter(adapter);
        // A limit of size minus one keeps every page alive once created, instead of destroying
        // pages as they scroll away. With a single entry the limit is 0, which ViewPager raises to
        // its minimum of 1.
        viewPager.setOffscreenPageLimit(functionTs.size() - 1);
        // Swiping a page selects the matching tab here, and the tab listener below does the
        // reverse.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));
        // The initial page selects its tab through the listener added above. The tab listener is
        // attached afterwards, so this first selection does not pass back through it.
        viewPager.setCurrentItem(secondPage);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls tablayout and viewPager so the fragment no longer holds the destroyed views.
        ButterKnife.unbind(this);
    }
}

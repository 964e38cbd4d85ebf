/*
 * Tests of the query and list pages: recruitment posts, archive search and the hospital list, plus
 * failed loads and leaving a screen mid-request. open navigates from home to a named menu tab,
 * checks the page's class, and waits until the page is built and the HTTP client is idle. quiet
 * reads HttpUtil's shared AsyncHttpClient pool by reflection, and list checks wait on it so no
 * reply still in flight can change the rows. The other test classes reuse open and quiet.
 */
package com.norralio.menuandnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.loopj.android.http.AsyncHttpClient;
import com.norralio.Robot;
import com.norralio.common.UrlCommon;
import com.norralio.util.HttpUtil;
import com.norralio.wisemansociety.HomeActivity;
import com.norralio.wisemansociety.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class QueryJobTest {

    @Before
    public void setUp() throws Exception {
        Robot.servers();
        // Clears any logged-in user a previous test left in this static.
        UrlCommon.userDTO = null;
    }

    /** Home's organ icon, then FirstMenuActivity's tab of that title, which must hold a fragment of that type. */
    static <T extends Fragment> T open(int icon, String tab, Class<T> type) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Robot.click(home.findViewById(icon));
        FirstMenuActivity menu = Robot.follow(home, FirstMenuActivity.class);
        assertTrue(Robot.waitUntil(() -> menu.tablayout.getTabCount() > 0));
        // Selects every tab whose text matches. When none matches, the current tab stays selected
        // and the class assertion below fails.
        for (int i = 0; i < menu.tablayout.getTabCount(); i++) {
            TabLayout.Tab t = menu.tablayout.getTabAt(i);
            if (tab.equals(String.valueOf(t.getText()))) {
                t.select();
            }
        }
        // Lets the tab selection reach the pager before its current item is read.
        Robot.idle();
        Fragment shown = menu.fragmentList.get(menu.viewPager.getCurrentItem());
        assertEquals(type, shown.getClass());
        // Waits for both the view and an idle client, so the page's first load has finished before
        // the caller uses it.
        assertTrue(Robot.waitUntil(() -> shown.getView() != null && quiet()));
        return type.cast(shown);
    }

    /** No request of the app's shared client is running (their replies are then on the main looper). */
    static boolean quiet() {
        try {
            // Reads the private static client field reflectively. If the field is renamed, the
            // lookup throws and this turns into an AssertionError.
            Field field = HttpUtil.class.getDeclaredField("client");
            field.setAccessible(true);
            return ((ThreadPoolExecutor) ((AsyncHttpClient) field.get(null)).getThreadPool()).getActiveCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean shows(View list, String... rows) {
        // quiet is checked first, and the texts must match the rows exactly and in order.
        return quiet() && Robot.texts(list).equals(Arrays.asList(rows));
    }

    @Test
    public void jobPostTapOpensItsDetails() {
        RecruitFragment posts = open(R.id.obtain, "招聘信息", RecruitFragment.class);
        ListView list = posts.recruitList.getRefreshableView();
        assertTrue(Robot.waitUntil(() -> Robot.texts(list).contains("客服专员")));
        assertTrue(Robot.texts(list).containsAll(Arrays.asList("会计", "示例科技有限公司", "示例市文化路18号", "2024-06-20")));
        // getChildAt takes an on-screen index, so subtracting the first visible position maps
        // adapter position 2 to its visible child.
        list.performItemClick(list.getChildAt(2 - list.getFirstVisiblePosition()), 2, 0);
        RecruitDetailsActivity details = Robot.follow(posts.getActivity(), RecruitDetailsActivity.class);
        List<String> texts = Robot.texts(details.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("岗位详情", "岗位：电工", "薪资：5000-7000元",
                "人数：3", "电话：0571-88000002", "公司：示例建设集团", "示例市新华街6号", "负责电工相关工作。")));
    }

    @Test
    public void aFailedLoadMoreOfPostsAsksForTheSamePageAgain() {
        JsonArray data = BackendServer.data("posts");
        // Thirteen copies of the first post give the stub more posts than the first page shows.
        // The first load fills 15 posts, and the list counts one extra row, as 1 + 15 shows.
        for (int i = 0; i < 13; i++) {
            data.add(data.get(0));
        }
        try {
            RecruitFragment posts = open(R.id.obtain, "招聘信息", RecruitFragment.class);
            assertTrue(Robot.waitUntil(() -> posts.recruitList.getRefreshableView().getCount() == 1 + 15));
            ArticleJobTest.loadMoreFailsThenWorks(posts.recruitList, "posts", 16);
        } finally {
            // Removes the same thirteen entries from the end, so later tests see the stub's
            // original posts.
            for (int i = 0; i < 13; i++) {
                data.remove(data.size() - 1);
            }
        }
    }

    /** The server holds its replies until the screen is gone; they must then do nothing. */
    @Test
    public void leavingWhileNewsAndPostsReloadIsQuiet() throws Exception {
        // organId 2 without a url opens the organ whose tabs 0 and 1 are the article and
        // recruitment pages.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstMenuActivity.class).putExtra("organId", 2);
        ActivityController<FirstMenuActivity> screen = Robolectric.buildActivity(FirstMenuActivity.class, intent).setup();
        FirstMenuActivity menu = screen.get();
        assertTrue(Robot.waitUntil(() -> menu.tablayout.getTabCount() > 0 && quiet()));
        Robot.idle();
        ArticleFragment news = (ArticleFragment) menu.fragmentList.get(0);
        RecruitFragment posts = (RecruitFragment) menu.fragmentList.get(1);
        Field lock = BackendServer.class.getDeclaredField("LOCK");
        lock.setAccessible(true);
        // While this thread holds the stub's private LOCK object, the server holds its replies, as
        // the test's own description says, so both reloads are still pending when the activity is
        // destroyed.
        synchronized (lock.get(null)) {
            ArticleJobTest.pullAtEnd(news.articleList, -1);
            ArticleJobTest.pullAtEnd(posts.recruitList, -1);
            screen.pause().stop().destroy();
        }
        // After the lock is released, this waits for the requests to finish and then idles so
        // their callbacks run. Passing means those callbacks did nothing harmful on the destroyed
        // screen.
        assertTrue(Robot.waitUntil(QueryJobTest::quiet));
        Robot.idle();
    }

    @Test
    public void archiveQueryListsMatchingNamesUnderTitleRow() {
        ArchivesFragment archives = open(R.id.archives, "档案查询", ArchivesFragment.class);
        archives.editName.setText("张");
        Robot.click(archives.check);
        // The list is flat: the four title cells come first, then four cells for each name
        // containing "张".
        assertTrue(Robot.waitUntil(() -> shows(archives.archivesList, "姓名", "性别", "出生日期", "档案去向",
                "张三", "男", "1988-06-15", "市人才交流中心", "张丽", "女", "1995-01-20", "区就业服务中心")));
    }

    @Test
    public void hospitalsByTypeSearchAndClear() {
        HospitalFragment hospitals = open(R.id.social, "定点医疗机构", HospitalFragment.class);
        ListView list = hospitals.hospitalList;
        assertTrue(Robot.waitUntil(() -> shows(list, "市第一人民医院", "市第二人民医院")));
        // Choosing spinner position 1 reloads the list for that type.
        hospitals.spinner.setSelection(1);
        assertTrue(Robot.waitUntil(() -> shows(list, "市妇幼保健院", "市口腔医院")));
        hospitals.serach.setText("口腔");
        // The clear button appears as soon as text is typed, before any search runs.
        assertEquals(View.VISIBLE, hospitals.eliminate.getVisibility());
        // The search runs on the keyboard's search action, not on each keystroke.
        hospitals.serach.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Robot.waitUntil(() -> shows(list, "市口腔医院")));
        Robot.click(hospitals.eliminate);
        // Clearing empties the text, hides the button and shows the unfiltered list of the
        // still-selected type again.
        assertEquals("", hospitals.serach.getText().toString());
        assertEquals(View.GONE, hospitals.eliminate.getVisibility());
        assertTrue(Robot.waitUntil(() -> shows(list, "市妇幼保健院", "市口腔医院")));
    }

    @Test
    public void archiveQueryWithoutServerSaysSo() throws Exception {
        ArchivesFragment archives = open(R.id.archives, "档案查询", ArchivesFragment.class);
        // The server stops after the page has loaded, so only the query itself fails.
        BackendServer.stop();
        try {
            archives.editName.setText("张");
            Robot.click(archives.check);
            assertTrue(Robot.waitUntil(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            BackendServer.start();
        }
    }
}

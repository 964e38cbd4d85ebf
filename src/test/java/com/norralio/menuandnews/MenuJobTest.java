/*
 * Tests that FirstMenuActivity builds its tabs from the backend's module tree. They check the
 * top-level tabs, nested SecondLevelFragment levels, the page type each module gets, and which tab
 * starts selected when a url extra names a module. fromHome and open both wait for the first tab,
 * because the tree arrives asynchronously. tab taps a tab and returns its page, and describe
 * writes a whole tab tree into one comparable string.
 */
package com.norralio.menuandnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norralio.Robot;
import com.norralio.wisemansociety.HomeActivity;
import com.norralio.wisemansociety.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MenuJobTest {

    @Before
    public void setUp() throws Exception {
        Robot.servers();
    }

    /** Home's organ icon, then the FirstMenuActivity it starts, once the module tree has come. */
    static FirstMenuActivity fromHome(int icon) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Robot.click(home.findViewById(icon));
        FirstMenuActivity menu = Robot.follow(home, FirstMenuActivity.class);
        // Tabs exist only once the module tree has come back from the server.
        assertTrue(Robot.waitUntil(() -> menu.tablayout.getTabCount() > 0));
        return menu;
    }

    /** Taps the tab of that name and returns the page the pager then shows. */
    static Fragment tab(TabLayout tabs, ViewPager pager, String name) {
        int i = names(tabs).indexOf(name);
        // The TabLayout's first child is the strip holding one view per tab, so tapping child i
        // selects tab i as a user tap would. The name must match a tab text exactly, or indexOf
        // gives -1.
        Robot.click(((ViewGroup) tabs.getChildAt(0)).getChildAt(i));
        assertEquals(i, pager.getCurrentItem());
        // The wait on this page's view holds only if getItem returns the instance the pager shows
        // rather than a new one.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        assertTrue(Robot.waitUntil(() -> page.getView() != null));
        return page;
    }

    private static List<String> names(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a tab without text into "null" instead of throwing.
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }

    @Test
    public void socialSecurityMenuShowsModuleTabsAndNestedLevels() {
        FirstMenuActivity menu = fromHome(R.id.social);
        assertEquals("社会保险", menu.titleText.getText().toString());
        assertEquals("[社保动态, 常见问题, 定点医疗机构, 社保经办]", names(menu.tablayout).toString());
        SecondLevelFragment service = (SecondLevelFragment) tab(menu.tablayout, menu.viewPager, "社保经办");
        assertEquals("[社保办事指南, 社保表格下载, 政策法规]", names(service.tablayout).toString());
        SecondLevelFragment policy = (SecondLevelFragment) tab(service.tablayout, service.viewPager, "政策法规");
        assertEquals("[通知公告, 政策解读]", names(policy.tablayout).toString());
        Fragment law = tab(policy.tablayout, policy.viewPager, "政策解读");
        // The third-level page loads its articles on its own, so this waits for a known title.
        assertTrue(Robot.waitUntil(() -> Robot.texts(law.getView()).contains("新版工伤保险条例解读")));
    }

    /**
     * Starts the menu directly with organId and url extras, skipping the home screen.
     */
    private static FirstMenuActivity open(int organ, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstMenuActivity.class)
                .putExtra("organId", organ).putExtra("url", url);
        FirstMenuActivity menu = Robolectric.buildActivity(FirstMenuActivity.class, intent).setup().get();
        assertTrue(Robot.waitUntil(() -> menu.tablayout.getTabCount() > 0));
        return menu;
    }

    /** Tab names with their page types, nested levels in brackets, "?" for a level not built yet. */
    private static String describe(TabLayout tabs, List<Fragment> pages) {
        // A leaf adds " name:Type", where Type is the page class's simple name with "Fragment"
        // removed (ArticleFragment gives "Article"). A nested level adds " name[ ... ]" through
        // recursion, with a space before the closing bracket. A level whose tablayout is still
        // null adds "?".
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            out.append(' ').append(tabs.getTabAt(i).getText());
            if (pages.get(i) instanceof SecondLevelFragment) {
                SecondLevelFragment level = (SecondLevelFragment) pages.get(i);
                out.append(level.tablayout == null ? "?" : "[" + describe(level.tablayout, level.fragmentList) + " ]");
            } else {
                out.append(':').append(pages.get(i).getClass().getSimpleName().replace("Fragment", ""));
            }
        }
        return out.toString();
    }

    @Test
    public void eachModuleGetsThePageItsFunTypeAndFunUrlName() {
        String[] expected = {
                " 工作动态:Article 档案查询:Archives 档案业务[ 档案办事指南:Program 档案表格下载:Down ]"
                        + " 档案政策[ 通知公告:Article 政策解读:Article ]",
                " 社保动态:Article 常见问题:Article 定点医疗机构:Hospital 社保经办[ 社保办事指南:Program 社保表格下载:Down"
                        + " 政策法规[ 通知公告:Article 政策解读:Article ] ]",
                " 就业动态:Article 招聘信息:Recruit 就业办事指南:Program",
                " 培训动态:Article 在线报名:SignUp 培训资料下载:Down",
                " 维权动态:Article 劳动投诉:Complaints 维权办事指南:Program"};
        // The index into expected doubles as the organId passed to the menu.
        for (int organ = 0; organ < expected.length; organ++) {
            FirstMenuActivity menu = open(organ, "");
            String[] shown = {""};
            // The one-element array lets the lambda keep the last string it built. The wait result
            // is not asserted, so if a level never builds, the assertEquals below reports the
            // string that still holds "?".
            Robot.waitUntil(() -> !(shown[0] = describe(menu.tablayout, menu.fragmentList)).contains("?"));
            assertEquals(expected[organ], shown[0]);
        }
    }

    @Test
    public void aLeafOfAnotherFunTypeOpensAsArticles() throws Exception {
        // Reaches the stub's private static data object by reflection to append two modules to the
        // module array stored under that key.
        Field field = BackendServer.class.getDeclaredField("data");
        field.setAccessible(true);
        JsonArray modules = ((JsonObject) field.get(null)).getAsJsonObject("organs").getAsJsonArray("ce0be02d9e1443f29b52afd61e2e1364");
        // The expected string shows this leaf opening as an Article page both at top level and
        // nested under the funType 0 group, whose funlist becomes that group's tabs.
        String leaf = "{\"id\": \"m6-video\", \"functionName\": \"学习视频\", \"funType\": 16, \"funUrl\": \"video.aspx\"}";
        modules.add(JsonParser.parseString(leaf));
        modules.add(JsonParser.parseString("{\"id\": \"m6-more\", \"functionName\": \"更多\", \"funType\": 0,"
                + " \"funUrl\": \"menu.aspx\", \"funlist\": [" + leaf + "]}"));
        try {
            FirstMenuActivity menu = open(6, "");
            String[] shown = {""};
            Robot.waitUntil(() -> !(shown[0] = describe(menu.tablayout, menu.fragmentList)).contains("?"));
            assertEquals(" 学习动态:Article 学习资料:Down 学习视频:Article 更多[ 学习视频:Article ]", shown[0]);
        } finally {
            // Removes index 3 before 2 so the first removal does not shift the second. This
            // restores the array only if it held exactly two modules before, as the two original
            // tabs in the expected string show.
            modules.remove(3);
            modules.remove(2);
        }
    }

    @Test
    public void aModuleNamedByUrlOpensOnItsOwnSelectedTab() {
        // "hospital.aspx" names the module at index 2 for organ 1, so the pager and the tab strip
        // both start on that tab.
        FirstMenuActivity menu = open(1, "hospital.aspx");
        assertEquals(2, menu.viewPager.getCurrentItem());
        assertEquals(2, menu.tablayout.getSelectedTabPosition());
    }

    @Test
    public void aLeafNamedByUrlOpensOnlyItsOwnGroupOnItsTab() {
        // For organ 0, "download.aspx" names the second leaf of the group at tab 2, so the menu
        // opens on that group and the group opens on its tab 1.
        FirstMenuActivity menu = open(0, "download.aspx");
        assertEquals(2, menu.viewPager.getCurrentItem());
        SecondLevelFragment matched = (SecondLevelFragment) menu.fragmentList.get(2);
        SecondLevelFragment later = (SecondLevelFragment) menu.fragmentList.get(3);
        // A nested pager exists only after its group has built its view.
        assertTrue(Robot.waitUntil(() -> matched.viewPager != null && later.viewPager != null));
        assertEquals(1, matched.viewPager.getCurrentItem());
        // The later group stays on its first tab, so only the group holding the match is moved.
        assertEquals(0, later.viewPager.getCurrentItem());
        assertEquals(1, matched.tablayout.getSelectedTabPosition());
    }
}

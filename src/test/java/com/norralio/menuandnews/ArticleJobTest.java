/*
 * Drives the article lists and the article screen through real touch events and BackendServer
 * data. pullAtEnd scrolls a PullToRefreshListView to one end and drags past it to load more or
 * refresh. loadMoreFailsThenWorks appends a JsonNull to a server data array to make loads fail,
 * and always removes it afterwards. The HTML tests check what ImageTextActivity hands to its
 * WebView and how StringUtils finds image URLs.
 */
package com.norralio.menuandnews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norralio.Robot;
import com.norralio.info.TArticle;
import com.norralio.util.MJavascriptInterface;
import com.norralio.util.StringUtils;
import com.norralio.wisemansociety.HomeActivity;
import com.norralio.wisemansociety.R;

import java.util.Arrays;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleJobTest {

    @Before
    public void setUp() throws Exception {
        Robot.servers();
    }

    /**
     * One drag of dy pixels from the vertical middle at x 20: down, move and up at 0, 10 and 20 ms
     * of event time.
     */
    private static void pull(PullToRefreshListView view, float dy) {
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 20, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 20, y + dy, 0));
    }

    /** Scrolls the list to its top (-1) or bottom (1), then drags on past that end. */
    static void pullAtEnd(PullToRefreshListView view, int end) {
        ListView list = view.getRefreshableView();
        assertTrue(Robot.waitUntil(() -> {
            // Scrolls 100 px per round toward the chosen end. It stops only when the list has more
            // than one child laid out and can scroll no further that way.
            if (list.getChildCount() > 1 && !list.canScrollVertically(end)) {
                return true;
            }
            list.scrollListBy(end * 100);
            return false;
        }));
        // At the bottom (end 1) the finger moves up 150 px; at the top (end -1) it moves down 150
        // px.
        pull(view, -end * 150);
        // A shown footer or header means the pull started a load.
        assertTrue(end > 0 ? view.isFooterShown() : view.isHeaderShown());
    }

    @Test
    public void articlesPullForPagesAndOpenWithTextSizesAndPictures() {
        FirstMenuActivity menu = MenuJobTest.fromHome(R.id.archives);
        ArticleFragment news = (ArticleFragment) MenuJobTest.tab(menu.tablayout, menu.viewPager, "工作动态");
        ListView list = news.articleList.getRefreshableView();
        // The list counts one extra row at position 0, so 1 + 15 means fifteen articles on the
        // first page.
        assertTrue(Robot.waitUntil(() -> list.getCount() == 1 + 15));
        pullAtEnd(news.articleList, 1);
        // The second page adds one article, so position 16 holds the sixteenth, and the footer
        // hides when loading ends.
        assertTrue(Robot.waitUntil(() -> list.getCount() == 1 + 16 && !news.articleList.isFooterShown()));
        assertEquals("年度工作总结表彰", ((TArticle) list.getItemAtPosition(16)).getTitle());
        pullAtEnd(news.articleList, 1);
        // A third pull finds no further page and only shows the toast.
        assertTrue(Robot.waitUntil(() -> "没有更多".equals(ShadowToast.getTextOfLatestToast())));
        pullAtEnd(news.articleList, -1);
        // Pulling at the top reloads from the first page, so the count drops back to 1 + 15.
        assertTrue(Robot.waitUntil(() -> list.getCount() == 1 + 15 && !news.articleList.isHeaderShown()));

        // getChildAt counts visible children only, so the first visible position is subtracted to
        // reach the view of position 2.
        list.performItemClick(list.getChildAt(2 - list.getFirstVisiblePosition()), 2, 0);
        ImageTextActivity article = Robot.follow(menu, ImageTextActivity.class);
        assertTrue(Robot.waitUntil(() -> article.newsTitle.getText().toString().equals("就业创业服务月活动启动")));
        assertEquals("2024-06-29 09:30:00", article.time.getText().toString());
        WebSettings settings = article.webView.getSettings();
        Robot.click(article.large);
        // Each large or small tap moves the zoom by 20 from 100: one large tap gives 120, then two
        // small taps give 80.
        assertEquals(120, settings.getTextZoom());
        Robot.click(article.small);
        Robot.click(article.small);
        assertEquals(80, settings.getTextZoom());

        ShadowWebView web = shadowOf(article.webView);
        // The shadow WebView renders nothing, so the page-finished hook is called directly. The
        // script it loads then shows up as the last loaded URL.
        web.getWebViewClient().onPageFinished(article.webView, "about:blank");
        assertTrue(web.getLastLoadedUrl().contains("imagelistener.openImage(this.src)"));
        String picture = "http://app.example:8080/system/upload/article/art-02_1.png";
        ((MJavascriptInterface) web.getJavascriptInterface("imagelistener")).openImage(picture);
        Intent viewer = Robot.nextStarted(article);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(picture, viewer.getDataString());
        assertEquals("image/*", viewer.getType());
    }

    /** Pulls up while the server fails every list, then again: the list then holds that many rows. */
    static void loadMoreFailsThenWorks(PullToRefreshListView view, String key, int rows) {
        JsonArray data = BackendServer.data(key);
        // The data array is changed only after QueryJobTest.quiet holds.
        assertTrue(Robot.waitUntil(QueryJobTest::quiet));
        // With the JsonNull appended, the server fails every list request.
        data.add(JsonNull.INSTANCE);
        try {
            pullAtEnd(view, 1);
            assertTrue(Robot.waitUntil(() -> !view.isFooterShown()));
        } finally {
            // The null is removed in finally, so a failed assertion cannot leave the server
            // failing for later tests.
            data.remove(data.size() - 1);
        }
        pullAtEnd(view, 1);
        // The retried pull must load the same page, so the count reaches 1 + rows.
        assertTrue(Robot.waitUntil(() -> view.getRefreshableView().getCount() == 1 + rows));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        FirstMenuActivity menu = MenuJobTest.fromHome(R.id.archives);
        ArticleFragment news = (ArticleFragment) MenuJobTest.tab(menu.tablayout, menu.viewPager, "工作动态");
        assertTrue(Robot.waitUntil(() -> news.articleList.getRefreshableView().getCount() == 1 + 15));
        // Sixteen rows means the retry fetched page 2 again rather than skipping past it.
        loadMoreFailsThenWorks(news.articleList, "articles", 16);
    }

    @Test
    public void textSizeButtonsWorkWithoutTheArticleAndStayAboveZero() {
        // The id matches no article, so the zoom buttons run with nothing loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTextActivity.class).putExtra("id", "no-such-article");
        ImageTextActivity article = Robolectric.buildActivity(ImageTextActivity.class, intent).setup().get();
        Robot.click(article.large);
        for (int i = 0; i < 6; i++) {
            Robot.click(article.small);
        }
        // Traced: 120 after large, then 100, 80, 60, 40, 20, and the sixth small tap leaves it at
        // 20 instead of going to 0.
        assertEquals(20, article.webView.getSettings().getTextZoom());
    }

    @Test
    public void workTrendsPageListsTheNews() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The human_logo tap on Home opens WorkTrendsActivity.
        Robot.click(home.findViewById(R.id.human_logo));
        WorkTrendsActivity trends = Robot.follow(home, WorkTrendsActivity.class);
        assertEquals("工作动态", trends.titleText.getText().toString());
        ListView list = ((PullToRefreshListView) trends.findViewById(R.id.article_list)).getRefreshableView();
        assertTrue(Robot.waitUntil(() -> Robot.texts(list).containsAll(Arrays.asList(
                "全市人社工作会议召开", "2024-06-30 09:30:00", "就业创业服务月活动启动"))));
    }

    @Test
    public void articleHtmlLosesScriptsEventAttributesScriptLinksAndPictureStyles() {
        JsonObject dirty = new JsonObject();
        dirty.addProperty("id", "art-t4-dirty");
        // '%' and '#' stay text: loadData would read them as a URL escape and a fragment.
        dirty.addProperty("content", "<p ONCLICK=\"a()\" onmouseover=\"b()\">文 100% #1</p>"
                + "<a href=\" java&#10;script:c()\">甲</a><a href=\"VBScript:d()\">乙</a>"
                + "<a href=\"http://www.service.example/a.html\">丙</a>"
                + "<img src=\"http://app.example:8080/system/x.png\" style=\"width:640px\" onerror=\"e()\">"
                + "<script>f()</script>");
        JsonArray articles = BackendServer.data("articles");
        // The article is added to the server data only for this test and is removed in finally.
        articles.add(dirty);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTextActivity.class).putExtra("id", "art-t4-dirty");
            ImageTextActivity article = Robolectric.buildActivity(ImageTextActivity.class, intent).setup().get();
            assertTrue(Robot.waitUntil(() -> shadowOf(article.webView).getLastLoadDataWithBaseURL() != null));
            Document shown = Jsoup.parse(shadowOf(article.webView).getLastLoadDataWithBaseURL().data);
            // Empty outer HTML means no script element, no listed event attribute and no inline
            // style in the body is left.
            assertEquals("", shown.select("script, [onclick], [onmouseover], [onerror], body [style]").outerHtml());
            // Links with a script scheme lose their href, whatever its case, leading space or
            // entity-encoded newline, while the http link keeps its href.
            assertEquals("<a>甲</a>\n<a>乙</a>\n<a href=\"http://www.service.example/a.html\">丙</a>", shown.select("a").outerHtml());
            assertEquals("http://app.example:8080/system/x.png", shown.select("img").attr("src"));
            assertEquals("文 100% #1", shown.select("p").text());
            // The one style element in the head stays in the page.
            assertEquals(1, shown.select("head style").size());
        } finally {
            articles.remove(dirty);
        }
    }

    @Test
    public void imageUrlsAreTheSrcOfEachImgElementInOrder() {
        String html = "<p title=\"<img src=no1.png>\">a<!-- <img src=no2.png> --></p><IMG SRC=\"one.png\">"
                + "<img alt=\"none\"><img src=\"http://h.example/two.png?a=1&amp;b=2\">";
        // Tags inside attribute values and comments do not count, the uppercase IMG does, an img
        // without src is skipped, and &amp; is decoded.
        assertArrayEquals(new String[]{"one.png", "http://h.example/two.png?a=1&b=2"}, StringUtils.returnImageUrlsFromHtml(html));
        // HTML with no image gives an empty array, not null.
        assertEquals(0, StringUtils.returnImageUrlsFromHtml("<p>无图</p>").length);
    }
}

/*
 * Drives downloads and file viewers through the archive menu's guide and form tabs. serve and cut
 * install extra contexts on BackendServer's first HttpServer to fail chosen paths, and each test
 * removes its context when done. Files land in FileUtliClass.ALBUM_PATH, which setUp empties, and
 * viewer Intents use the content URIs under SHARED.
 */
package com.norralio.menuandnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.norralio.Robot;
import com.norralio.common.UrlCommon;
import com.norralio.info.TFileLink;
import com.norralio.personal.DataDownloadActivity;
import com.norralio.util.FileUtliClass;
import com.norralio.util.SharedPreferenceUtil;
import com.norralio.view.DownFileView;
import com.norralio.wisemansociety.HomeActivity;
import com.norralio.wisemansociety.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FilesJobTest {

    /**
     * The content URI prefix that FileProvider gives for files directly under ALBUM_PATH.
     */
    private static final String SHARED = "content://com.norralio.wisemansociety.fileProvider/external/wisemansociety/";

    @Before
    public void setUp() throws Exception {
        Robot.servers();
        // start with no downloads
        File[] old = new File(FileUtliClass.ALBUM_PATH).listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The back-end answers path with handler until the context is removed. */
    public static HttpContext serve(String path, HttpHandler handler) throws Exception {
        // HttpServer matches a request to its longest matching context path, so the new context
        // takes over this path until it is removed.
        return ((HttpServer[]) field(BackendServer.class, "servers").get(null))[0].createContext(path, handler);
    }

    /** The connection drops after 2000 bytes; sized names a length (on a chunked body, for the JDK's client to see the cut). */
    public static HttpContext cut(String path, boolean sized) throws Exception {
        // With sized true, Content-Length 4000 is set and sendResponseHeaders keeps that header.
        // Only 2000 bytes follow, and the thrown IOException ends the exchange.
        return serve(path, ex -> {
            if (sized) {
                ex.getResponseHeaders().set("Content-Length", "4000");
            }
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(new byte[2000]);
            ex.getResponseBody().flush();
            throw new IOException("connection lost");
        });
    }

    /**
     * Opens the parent tab and then the leaf tab inside it, returning the leaf fragment as the
     * caller's type.
     */
    private static <T> T page(FirstMenuActivity menu, String parent, String leaf) {
        SecondLevelFragment level = (SecondLevelFragment) MenuJobTest.tab(menu.tablayout, menu.viewPager, parent);
        @SuppressWarnings("unchecked")
        T page = (T) MenuJobTest.tab(level.tablayout, level.viewPager, leaf);
        return page;
    }

    @Test
    public void procedurePdfDownloadsIntoThePdfViewAndWebLinkOpensOutside() throws Exception {
        FirstMenuActivity menu = MenuJobTest.fromHome(R.id.archives);
        ProgramFragment guide = page(menu, "档案业务", "档案办事指南");
        ListView list = guide.programList.getRefreshableView();
        // The list holds exactly the two guide rows, in this order.
        assertTrue(Robot.waitUntil(() -> Robot.texts(list).equals(Arrays.asList("档案转递办理流程", "档案网上查询说明"))));
        // Child 0 is the extra top row, so child 1 is the PDF row and child 2 the web row.
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent web = Robot.nextStarted(menu);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.service.example/archives.html", web.getDataString());
        list.performItemClick(list.getChildAt(1), 1, 0);
        // Waits until the next started Intent names a component, that is, until the PDF has
        // downloaded and its viewer is asked for.
        assertTrue(Robot.waitUntil(() -> {
            Intent next = shadowOf(menu).peekNextStartedActivity();
            return next != null && next.getComponent() != null;
        }));
        PDFViewActivity pdf = Robot.follow(menu, PDFViewActivity.class);
        assertEquals("办事流程", pdf.titleText.getText().toString());
        // The page count is read by reflection; two pages means the downloaded PDF was opened.
        assertEquals(2, field(pdf.pdfView.getClass(), "pageCount").get(pdf.pdfView));
    }

    @Test
    public void procedureDownloadCutOffOrLeftMidwayOpensNothing() throws Exception {
        FirstMenuActivity menu = MenuJobTest.fromHome(R.id.archives);
        ProgramFragment guide = page(menu, "档案业务", "档案办事指南");
        ListView list = guide.programList.getRefreshableView();
        // A count of 3 means the extra top row plus both guide rows.
        assertTrue(Robot.waitUntil(() -> list.getCount() == 3));
        File pdf = new File(FileUtliClass.ALBUM_PATH, "archives_transfer.pdf");
        HttpContext broken = cut("/system/upload/file/archives_transfer.pdf", true);
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertTrue(Robot.waitUntil(() -> "请开启存储权限或文件不存在".equals(ShadowToast.getTextOfLatestToast())));
        broken.getServer().removeContext(broken);
        assertFalse(pdf.exists());
        // The first Intent started has no component: it is the storage permission request.
        assertNull(Robot.nextStarted(menu).getComponent()); // the storage permission request
        list.performItemClick(list.getChildAt(1), 1, 0);
        // The second download is still running when the fragment is removed.
        guide.getFragmentManager().beginTransaction().remove(guide).commitNow(); // the user leaves
        // The file still completes after the user has left.
        assertTrue(Robot.waitUntil(() -> pdf.length() > 0));
        // The sleep and idle let the finished download post its result before checking that no
        // viewer was started.
        Thread.sleep(500);
        Robot.idle();
        assertNull(Robot.nextStarted(menu));
    }

    private static LinearLayout forms() {
        DownFragment forms = page(MenuJobTest.fromHome(R.id.archives), "档案业务", "档案表格下载");
        assertTrue(Robot.waitUntil(() -> forms.enclosure.getChildCount() == 2));
        return forms.enclosure;
    }

    /** Taps a row's download button: the progress ring replaces it until the file is in, then it reads 打 开. */
    private static TextView download(LinearLayout rows, int row) throws Exception {
        View item = rows.getChildAt(row);
        TextView button = item.findViewById(R.id.open_down);
        View bar = item.findViewById(R.id.progress_bar);
        button.performClick();
        // The ring shows right away, before any bytes arrive.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(Robot.waitUntil(() -> button.getVisibility() == View.VISIBLE && bar.getVisibility() == View.GONE));
        assertEquals("打 开", button.getText().toString());
        // The private progress field is read by reflection and must end at 100.
        assertEquals(100, field(bar.getClass(), "progress").get(bar));
        return button;
    }

    @Test
    public void formDownloadsThenOpensThroughTheFileProviderAndIsRecorded() throws Exception {
        LinearLayout rows = forms();
        assertEquals("[档案转递申请表, 下 载, 档案借阅登记表, 下 载]", Robot.texts(rows).toString());
        Robot.click(download(rows, 0));
        Activity menu = (Activity) rows.getChildAt(0).getContext();
        Intent viewer = Robot.nextStarted(menu);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/msword", viewer.getType());
        assertEquals(SHARED + "archives_apply.doc", viewer.getDataString());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(new File(FileUtliClass.ALBUM_PATH, "archives_apply.doc").length() > 0);
        // From here on, startActivity throws when no activity resolves the Intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app here opens a Word file
        // The file is already on disk, so this tap opens it at once and the toast is shown without
        // waiting.
        Robot.click(rows.getChildAt(0).findViewById(R.id.open_down));
        assertEquals("没有可以打开此文件的应用", ShadowToast.getTextOfLatestToast());
        List<?> saved = SharedPreferenceUtil.getList(menu, UrlCommon.down, UrlCommon.down);
        // One download and two taps on the row leave one saved entry.
        assertEquals(1, saved.size());
        assertEquals("档案转递申请表", ((TFileLink) saved.get(0)).getTitle());
    }

    @Test
    public void brokenDownloadSaysSoAndLeavesNoFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs the cut once with a declared length and once with a chunked body.
        for (boolean sized : new boolean[] {true, false}) {
            HttpContext broken = cut("/system/cut/" + sized + ".doc", sized);
            // fileUrl 'cut/true.doc' or 'cut/false.doc' is fetched from the cut context installed
            // just above.
            TextView button = new DownFileView(activity, new Gson().fromJson("{title:'t',fileList:[{fileUrl:'cut/"
                    + sized + ".doc'}]}", TFileLink.class), 0).findViewById(R.id.open_down);
            button.performClick();
            assertTrue(Robot.waitUntil(() -> button.getVisibility() == View.VISIBLE));
            broken.getServer().removeContext(broken);
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
            // The partly written file is named by the last path segment and must be gone.
            assertFalse(new File(FileUtliClass.ALBUM_PATH, sized + ".doc").exists());
        }
    }

    @Test
    public void failedLoadMoreKeepsItsPageAndMayEndAfterTheUserLeft() throws Exception {
        DownFragment forms = page(MenuJobTest.fromHome(R.id.archives), "档案业务", "档案表格下载");
        View list = forms.fileList;
        assertTrue(Robot.waitUntil(() -> forms.enclosure.getChildCount() == 2));
        Runnable pullUp = () -> {
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                // ACTION_DOWN is 0, so the finger lands at y 300 and moves to 100: a 200 px drag
                // upwards.
                list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20, action == 0 ? 300 : 100, 0));
            }
        };
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpContext down = serve("/system/fileLinkWebserver.asp", ex -> {
            // Records the first line of each request body, which names the page asked for.
            asked.add(new Scanner(ex.getRequestBody()).nextLine());
            // A 500 status with length -1 sends no body, so each load-more fails.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        try {
            pullUp.run();
            // The first failure must also hide the footer.
            assertTrue(Robot.waitUntil(() -> asked.size() == 1 && !forms.fileList.isFooterShown()));
            pullUp.run();
            // The second request is in flight when the fragment is removed.
            forms.getFragmentManager().beginTransaction().remove(forms).commitNow(); // the user leaves
            assertTrue(Robot.waitUntil(() -> asked.size() == 2));
            Thread.sleep(500);
            Robot.idle();
        } finally {
            down.getServer().removeContext(down);
        }
        // The second request still asks page=2, so the failed load did not move the page on. The
        // body is the failure message.
        assertTrue(asked.get(1), asked.get(1).contains("page=2"));
    }

    @Test
    public void myDownloadsListsTheLatestFirst() throws Exception {
        LinearLayout rows = forms();
        // Row 1 is downloaded first, then row 0.
        download(rows, 1);
        download(rows, 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Robot.click(home.findViewById(R.id.down));
        DataDownloadActivity mine = Robot.follow(home, DataDownloadActivity.class);
        assertEquals("我的下载", ((TextView) mine.findViewById(R.id.title_text)).getText().toString());
        // Row 0, downloaded last, is listed first.
        assertEquals("[档案转递申请表, 打 开, 档案借阅登记表, 打 开]",
                Robot.texts(mine.findViewById(R.id.enclosure)).toString());
    }

    @Test
    public void viewerTypeFollowsTheFileExtension() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DownFileView(activity, new Gson().fromJson("{title:'t',fileList:[{fileUrl:'t.pdf'}]}", TFileLink.class), 0);
        String[][] types = {{"application/msword", "doc", "docx"}, {"application/pdf", "pdf"},
                {"application/vnd.ms-excel", "xls", "xlsx"}, {"application/vnd.ms-powerpoint", "ppt", "pps", "pptx", "ppsx"},
                {"text/plain", "txt"}};
        for (String[] type : types) {
            for (int i = 1; i < type.length; i++) {
                // The dot in the folder name does not count: the type follows the extension after
                // the last dot.
                Intent intent = DownFileView.getWordFileIntent(FileUtliClass.ALBUM_PATH + "v1.2/form." + type[i]);
                assertEquals(type[i], type[0], intent.getType());
                assertEquals(SHARED + "v1.2/form." + type[i], intent.getDataString());
            }
        }
        // A name without an extension gives an Intent with ACTION_VIEW but neither type nor data.
        Intent other = DownFileView.getWordFileIntent(FileUtliClass.ALBUM_PATH + "v1.2/form");
        assertNull(other.getType());
        assertNull(other.getData());
        assertEquals(Intent.ACTION_VIEW, other.getAction());
    }
}

/*
 * setUp asks ServiceActivity "档案" and waits until the answer's links are on screen. Each test then
 * clicks a link by its exact text and checks the Intent that was started, the file that was
 * downloaded or the toast that was shown. link searches the whole decor view, so it finds links
 * wherever the chat list placed them.
 */
package com.norralio.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpContext;
import com.norralio.Robot;
import com.norralio.customerservice.ServiceActivity;
import com.norralio.menuandnews.FilesJobTest;
import com.norralio.menuandnews.FirstMenuActivity;
import com.norralio.menuandnews.ImageTextActivity;
import com.norralio.menuandnews.PDFViewActivity;
import com.norralio.util.FileUtliClass;
import com.norralio.wisemansociety.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The routing of the chat's answer links, asked "档案": a menu, an article, two PDFs, a web page and a Word file. */
@RunWith(RobolectricTestRunner.class)
public class ChatAdapterTest {

    private ServiceActivity service;

    @Before
    public void setUp() throws Exception {
        Robot.servers();
        service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        ListView chat = service.findViewById(R.id.chat_list);
        ((EditText) service.findViewById(R.id.question)).setText("档案");
        Robot.click(service.findViewById(R.id.send));
        // Three chat rows and the last link, "6、档案借阅登记表", must both be present before any test
        // starts.
        assertTrue(Robot.waitUntil(() -> chat.getCount() == 3 && link("6、档案借阅登记表") != null));
    }

    private TextView link(String text) {
        return find(service.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        // Matches the whole text exactly and returns the first match in depth-first order, or
        // null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * With download true it waits up to 15 s for the Intent, since the file must arrive first.
     * With download false the lambda is true after a single check, so the Intent must already have
     * been started by the click itself.
     */
    private Intent open(String text, boolean download) {
        link(text).performClick();
        Intent[] started = new Intent[1];
        // The assignment inside the lambda stores whatever intent was taken, so it is not lost
        // when the wait ends.
        Robot.waitUntil(() -> (started[0] = shadowOf(service).getNextStartedActivity()) != null || !download);
        assertNotNull(text, started[0]);
        return started[0];
    }

    @Test
    public void documentsAreDownloadedOnceThenOpened() {
        File pdf = new File(FileUtliClass.ALBUM_PATH + "archives_transfer.pdf");
        File word = new File(FileUtliClass.ALBUM_PATH + "archives_apply.doc");
        // Deleting both files makes the first taps download them.
        pdf.delete();
        word.delete();
        // The first tap waits for the PDF download and then opens PDFViewActivity with the local
        // path.
        Intent intent = open("3、档案转递办理流程", true);
        assertEquals(PDFViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(pdf.getPath(), intent.getStringExtra("fileName"));
        assertTrue(pdf.length() > 0);
        long downloaded = pdf.lastModified();
        // The second tap on the same link starts the viewer at once. The unchanged lastModified
        // shows the file was not fetched again.
        intent = open("3、档案转递办理流程", false);
        assertEquals(pdf.getPath(), intent.getStringExtra("fileName"));
        assertEquals(downloaded, pdf.lastModified());

        intent = open("5、档案转递申请表", true);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/msword", intent.getType());
        // The Word file is handed out through the FileProvider content URI, not as a file path.
        assertEquals("content://com.norralio.wisemansociety.fileProvider/external/wisemansociety/archives_apply.doc",
                intent.getData().toString());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(word.length() > 0);
    }

    @Test
    public void cutDownloadLeavesNoFileAndTwoTapsKeepTheirDocuments() throws Exception {
        File pdf = new File(FileUtliClass.ALBUM_PATH + "archives_transfer.pdf");
        pdf.delete();
        new File(FileUtliClass.ALBUM_PATH + "archives_apply.doc").delete();
        // The PDF request is cut after 2000 bytes, which should end in the error toast with no
        // file left.
        HttpContext broken = FilesJobTest.cut("/system/upload/file/archives_transfer.pdf", true);
        link("3、档案转递办理流程").performClick();
        assertTrue(Robot.waitUntil(() -> "请开启存储权限或文件不存在".equals(ShadowToast.getTextOfLatestToast())));
        // Removing the context lets later requests reach the server's normal handler again.
        broken.getServer().removeContext(broken);
        assertFalse(pdf.exists());
        // With checkActivities on, startActivity throws when no activity resolves the Intent.
        shadowOf(service.getApplication()).checkActivities(true); // no app here opens a Word file
        link("3、档案转递办理流程").performClick();
        // The PDF tap and then the Word tap both run. The first Intent taken still carries the PDF
        // path, so neither tap opened the other's document.
        Intent intent = open("5、档案转递申请表", true);
        assertEquals(pdf.getPath(), intent.getStringExtra("fileName"));
        assertTrue(Robot.waitUntil(() -> "没有可以打开此文件的应用".equals(ShadowToast.getTextOfLatestToast())));
        // Resetting the toast means the next assertion sees only a toast from the tap that
        // follows.
        ShadowToast.reset();
        link("5、档案转递申请表").performClick();
        // The Word file is already on disk, so this tap shows the toast at once, without waiting.
        assertEquals("没有可以打开此文件的应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksOpenThePageArticleAndMenu() {
        // The web page, article and menu links start their Intents without downloading, so open is
        // called with false.
        Intent intent = open("4、档案网上查询说明", false);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.service.example/archives.html", intent.getDataString());
        intent = open("2、档案数字化工作推进会召开", false);
        assertEquals(ImageTextActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("art-07", intent.getStringExtra("id"));
        intent = open("1、档案查询", false);
        assertEquals(FirstMenuActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("organId", -1));
        assertEquals("archivesWebserver.aspx", intent.getStringExtra("url"));
    }
}

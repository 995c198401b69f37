/*
 * Exercises the forum screens against StandInServer.forum. openList enters through
 * CommunityManager.flBBS and waits for the thread list of forum 1. writePost takes
 * SubmitPostActivity through its empty-field checks, the emoticon grid and a gallery picture.
 * pickPicture answers the gallery with a PNG written to the app's files. The tests then read the
 * stored posts, replies, files and members back from the server, or fetch its pages over HTTP.
 * They also check that the list, home and profile screens refresh when a child screen returns
 * RESULT_OK. Every test activates the SDK first, and all but the logged-out test log in before
 * opening the list.
 */
package com.fl.gamehelper.ui.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fl.gamehelper.R;
import com.fl.gamehelper.Sdk;
import com.fl.gamehelper.Waits;
import com.fl.gamehelper.WithStandIns;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.managers.CommunityManager;
import com.fl.gamehelper.ui.activity.account.LoginActivity;
import com.standin.server.Forum;
import com.standin.server.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 26: the forum list, detail, new post and reply, my home and edit profile. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest extends WithStandIns {
    /**
     * The forum id is appended to this prefix. openList waits for fid=1, and the detail-link test
     * fetches the same page.
     */
    private static final String THREADS = "http://game.example/forum/wap/threads.php?fid=";
    /**
     * Set by openList. writePost and the tests act on it, so openList must run first.
     */
    private PostListActivity list;

    @Before
    public void setUp() throws Exception {
        Sdk.activate(game);
    }


    private void openList() throws Exception {
        CommunityManager.flBBS(game);
        list = Sdk.open(game, PostListActivity.class);
        final WebView web = (WebView) list.findViewById(R.id.flsdk_webview);
        // The page loads asynchronously, so this polls the WebView's last loaded URL.
        Waits.until("thread list", () -> (THREADS + "1").equals(shadowOf(web).getLastLoadedUrl()));
    }

    /** A post written through the submit screen: title, an emoticon from the grid, a picture. */
    private SubmitPostActivity writePost(String title) throws Exception {
        list.onNewPostClick(null);
        final SubmitPostActivity submit = Sdk.open(list, SubmitPostActivity.class);
        EditText content = (EditText) submit.findViewById(R.id.post_content_et);
        EditText subject = (EditText) submit.findViewById(R.id.post_title_lay).findViewById(R.id.flsdk_base_edit);
        // An empty submit reports the missing content first. With content set, it then reports the
        // missing title; the two toasts check that order.
        submit.rightClick(null);
        assertEquals("请先输入内容", Sdk.toast());
        content.setText("good game ");
        // The cursor goes to the end, so the emoticon chosen below lands after "good game ". That
        // is why the stored content is "good game [微笑]".
        content.setSelection(content.length());
        submit.rightClick(null);
        assertEquals("请先输入标题", Sdk.toast());
        subject.setText(title);

        submit.findViewById(R.id.post_add_emoticon_btn).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) panel.findViewById(R.id.emoticon_grid);
        // The grid creates its item views only when populated; without this, getChildAt(0) would
        // be null.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        // Request code 2 makes pickPicture press the add-picture button before choosing.
        pickPicture(submit, 2);
        Waits.until("uploaded", () -> "图片上传成功".equals(Sdk.toast()));
        submit.rightClick(null);
        // The submit screen finishes once the post is accepted. It is returned so a test can try
        // submitting again.
        Waits.until("posted", submit::isFinishing);
        return submit;
    }

    /** The player picks the gallery and a picture from it. */
    private void pickPicture(Activity screen, int requestCode) throws Exception {
        // For code 2 the chooser is opened here by the add-picture button. For any other code the
        // caller must already have opened it, and the latest dialog is used.
        Dialog choose = ShadowDialog.getLatestDialog();
        if (requestCode == 2) {
            screen.findViewById(R.id.post_add_img_btn).performClick();
            choose = ShadowDialog.getLatestDialog();
        }
        ListView items = (ListView) choose.findViewById(R.id.itemList);
        // The list creates its item views only when populated; without this, getChildAt(1) would
        // be null.
        shadowOf(items).populateItems();
        items.performItemClick(items.getChildAt(1), 1, 1);
        // Clicking item 1 starts the gallery for a result. Its intent is kept so the answer below
        // is matched to that request.
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        File picture = new File(screen.getFilesDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Answers with RESULT_OK and a file URI to the 40 by 30 PNG saved in the screen's own
        // files directory.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole response body and decodes it as UTF-8. This lets a test inspect the
        // server's page directly rather than through a WebView.
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        in.transferTo(page);
        return page.toString("UTF-8");
    }

    @Test
    public void loggedOutPlayerIsSentToLogIn() throws Exception {
        openList();
        list.onNewPostClick(null);
        assertEquals("您尚未登录，请登录后再进行操作", Sdk.toast());
        // A logged-out player gets the warning toast and a LoginActivity start, which Sdk.open
        // picks up.
        Sdk.open(list, LoginActivity.class);
    }

    @Test
    public void postWithEmoticonAndPictureIsStoredAndTheListReloads() throws Exception {
        Sdk.logIn(game);
        openList();
        SubmitPostActivity submit = writePost("first post");
        // writePost made the only post in this test, so the first value is that post.
        Forum.Post post = StandInServer.forum.posts.values().iterator().next();
        assertEquals("first post", post.subject);
        assertEquals("1", post.fid);
        assertEquals("good game [微笑]", post.content);
        // The attach value, minus its first character, must be a key of the server's uploaded
        // files.
        assertTrue(StandInServer.forum.files.containsKey(post.attach.substring(1)));

        // A second submit straight after posting is refused with the toast asserted below.
        submit.rightClick(null);
        assertEquals("您提交的太急啦，休息几秒钟~", Sdk.toast());

        // Returning RESULT_OK from the submit screen makes the list reload its WebView exactly
        // once.
        shadowOf(list).receiveResult(new Intent(list, SubmitPostActivity.class), Activity.RESULT_OK, null);
        assertEquals(1, shadowOf((WebView) list.findViewById(R.id.flsdk_webview)).getReloadInvocations());
    }

    @Test
    public void postLinkOpensTheDetailWhoseReplyIsStored() throws Exception {
        Sdk.logIn(game);
        openList();
        writePost("ask");
        String tid = StandInServer.forum.posts.keySet().iterator().next();
        // The first href in the thread-list HTML must be the new post's link. It is handed to the
        // list's WebViewClient as if tapped, which starts PostDetailActivity.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(THREADS + "1"));
        assertTrue(link.find());
        WebView web = (WebView) list.findViewById(R.id.flsdk_webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        PostDetailActivity detail = Sdk.open(list, PostDetailActivity.class);
        final WebView page = (WebView) detail.findViewById(R.id.flsdk_webview);
        // The detail page's URL carries the post's tid.
        Waits.until("detail", () -> ("http://game.example/forum/wap/display.php?tid=" + tid).equals(shadowOf(page).getLastLoadedUrl()));

        detail.rightClick(null);
        final SubmitPostActivity reply = Sdk.open(detail, SubmitPostActivity.class);
        ((EditText) reply.findViewById(R.id.post_content_et)).setText("me too");
        reply.rightClick(null);
        Waits.until("replied", reply::isFinishing);
        // The reply is stored under the post's tid and appears in the detail page the server
        // serves.
        assertEquals("me too", StandInServer.forum.posts.get(tid).replies.get(0).content);
        assertTrue(fetch("http://game.example/forum/wap/display.php?tid=" + tid).contains("me too"));
    }

    @Test
    public void myHomeShowsMyPostsAndRepliesAndEditProfileSavesIt() throws Exception {
        Sdk.logIn(game);
        openList();
        writePost("mine");
        list.rightClick(null);
        final MyHomeActivity home = Sdk.open(list, MyHomeActivity.class);
        final TextView name = (TextView) home.findViewById(R.id.info_nickname);
        // The profile loads asynchronously. The nickname player01 comes from the logged-in
        // account.
        Waits.until("profile", () -> "player01".equals(name.getText().toString()));
        ListView posted = (ListView) home.findViewById(R.id.info_postlist_posted);
        ListView replied = (ListView) home.findViewById(R.id.info_postlist_replyed);
        // One post from writePost and no replies. Checking the replies radio button hides the
        // posted list and shows the replied one.
        assertEquals(1, posted.getAdapter().getCount());
        assertEquals(0, replied.getAdapter().getCount());
        assertEquals(View.VISIBLE, posted.getVisibility());
        ((RadioButton) home.findViewById(R.id.info_posts_replyed)).setChecked(true);
        assertEquals(View.GONE, posted.getVisibility());
        assertEquals(View.VISIBLE, replied.getVisibility());

        // Tapping the first posted item opens its detail.
        posted.performItemClick(null, 0, 0);
        assertNotNull(Sdk.open(home, PostDetailActivity.class));

        home.onEditClick(null);
        final EditInfoActivity edit = Sdk.open(home, EditInfoActivity.class);
        ((EditText) edit.findViewById(R.id.flsdk_base_edit)).setText("Hero");
        ((RadioButton) edit.findViewById(R.id.info_gender_female)).setChecked(true);
        edit.onEditIconClicked(null);
        // Request code 1 makes pickPicture use the chooser onEditIconClicked already opened. After
        // the picture, the screen starts a crop, which is answered with a 30 by 30 bitmap in
        // "data".
        pickPicture(edit, 1);
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        Waits.until("icon uploaded", () -> "上传成功".equals(Sdk.toast()));
        edit.rightClick(null);
        Waits.until("saved", edit::isFinishing);
        String uuid = UserData.getPropertiesInfo(game).uuid;
        // The saved profile is stored under the player's uuid: nickname Hero, gender "f" from the
        // female button, and a userface URL on the upload host.
        assertEquals("Hero", StandInServer.forum.members.get(uuid).getString("nickname"));
        assertEquals("f", StandInServer.forum.members.get(uuid).getString("gender"));
        assertTrue(StandInServer.forum.members.get(uuid).getString("userface").startsWith("http://upload.example/"));

        // Returning RESULT_OK from the edit screen makes home reload the profile, so the nickname
        // changes to Hero.
        shadowOf(home).receiveResult(new Intent(home, EditInfoActivity.class), Activity.RESULT_OK, null);
        Waits.until("refreshed", () -> "Hero".equals(name.getText().toString()));
    }
}

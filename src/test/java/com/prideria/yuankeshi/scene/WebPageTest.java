package com.prideria.yuankeshi.scene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bravavik.common.ui.activity.BrowserActivity;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's web pages: a page named by its path is opened on the cloud's host, and a purchase
 * confirmed on the title bar is told to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();

    @Test
    public void aPageByPathOpensOnTheCloudHostAndHearsOfAPurchase() {
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, new Intent()
                .putExtra("intent_string", "/html/zshsea/cloud/buy_pay.html").putExtra("SHOW_TITLE", true)).setup().get();
        WebView web = page.findViewById(R.id.Browser_WV);
        assertEquals(cloud.baseUrl() + "/html/zshsea/cloud/buy_pay.html", shadowOf(web).getLastLoadedUrl());

        page.onNavBarClick(com.bravavik.common.widget.CommonNavBar.NavBarItem.RIGHT_TEXT);
        assertEquals("javascript:pay_success()", shadowOf(web).getLastLoadedUrl());
    }
}

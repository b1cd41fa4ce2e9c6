/*
 * Robolectric tests run MainActivity through its lifecycle and then check its WebView through the
 * shadow, calling the chrome and view clients directly as the WebView would. Each test starts from
 * a fresh activity built in setUp. The shadows record loaded URLs, history entries, reloads and
 * activities started for a result, so each assertion reads back what the activity asked the
 * WebView or the system to do. Together the tests cover start-up settings, progress and title
 * updates, which links stay in the app, the image picker round trip, back handling and every
 * options menu entry.
 */
package com.pelrelix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final String HOME = "https://m.boardgames.example/";
	private static final String SHEET = "https://m.boardgames.example/games/gamesheet";

	private MainActivity activity;
	private ShadowActivity shadowActivity;
	private WebView browser;
	private ShadowWebView web;

	@Before
	public void setUp() {
		// setup() runs create, start and resume, so by the time a test runs the browser view
		// exists and the home page load has been issued.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowActivity = shadowOf(activity);
		browser = activity.findViewById(R.id.browser);
		web = shadowOf(browser);
	}

	@Test
	public void start() {
		assertEquals(HOME, web.getLastLoadedUrl());
		assertTrue(browser.getSettings().getJavaScriptEnabled());
		assertTrue(browser.getSettings().getBuiltInZoomControls());
	}

	@Test
	public void loadingProgress() {
		// The client reports a 0 to 100 percentage while the window progress bar runs to 10000, so
		// 40 is expected to arrive scaled by 100 as 4000.
		web.getWebChromeClient().onProgressChanged(browser, 40);
		int id = activity.getResources().getIdentifier("progress_horizontal", "id", "android");
		assertEquals(4000, ((ProgressBar) activity.getWindow().findViewById(id)).getProgress());
	}

	@Test
	public void pageTitle() {
		web.getWebChromeClient().onReceivedTitle(browser, "Game sheet");
		assertEquals("Game sheet", activity.getTitle().toString());
	}

	@Test
	public void linksStayOnSite() {
		WebViewClient client = web.getWebViewClient();
		// Returning false lets the WebView load the link itself: hosts within boardgames.example
		// stay, over http or on the betam subdomain, while another domain or a host that only
		// begins with the site name is handed off.
		assertFalse(client.shouldOverrideUrlLoading(browser, "http://boardgames.example/games"));
		assertFalse(client.shouldOverrideUrlLoading(browser, "https://betam.boardgames.example/games"));
		assertTrue(client.shouldOverrideUrlLoading(browser, "https://example.com/"));
		assertTrue(client.shouldOverrideUrlLoading(browser, "https://m.boardgames.example.net/"));
	}

	@Test
	public void imageUpload() throws Exception {
		List<Uri> received = new ArrayList<>();
		ValueCallback<Uri> callback = received::add;
		WebChromeClient chrome = web.getWebChromeClient();
		// openFileChooser is looked up by reflection on the concrete client class, since
		// WebChromeClient does not declare it publicly.
		Method open = chrome.getClass().getMethod("openFileChooser", ValueCallback.class);
		open.invoke(chrome, callback);
		ShadowActivity.IntentForResult chooser = shadowActivity.getNextStartedActivityForResult();
		assertEquals(1, chooser.requestCode);
		assertEquals(activity.getString(R.string.string_imgsel), chooser.intent.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		assertTrue(pick.hasCategory(Intent.CATEGORY_OPENABLE));

		Uri image = Uri.parse("content://media/images/7");
		// The picked image is delivered to the first waiting callback; the second pick is then
		// cancelled and delivers null, which uses up that pending upload.
		shadowActivity.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
		open.invoke(chrome, callback);
		shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
// no upload pending: nothing more reaches the callback
		shadowActivity.callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(image));
		// So the callback saw exactly the image, then null for the cancel.
		assertEquals(2, received.size());
		assertEquals(image, received.get(0));
		assertNull(received.get(1));
	}

	@Test
	public void backKey() {
		// Two history entries are pushed so that back has a page to return to, after which the
		// shadow's current entry should be HOME.
		web.pushEntryToHistory(HOME);
		web.pushEntryToHistory(SHEET);
		activity.onBackPressed();
		assertEquals(HOME, browser.getOriginalUrl());
	}

	@Test
	public void optionsMenu() {
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		// Ids and titles are compared position by position, so the menu must keep this order and
		// hold no extra items.
		int[] ids = {R.id.menu_back, R.id.menu_forward, R.id.menu_refresh, R.id.menu_gamesheet, R.id.menu_membership, R.id.menu_beta};
		String[] titles = {"Back", "Forward", "Refresh", "Game sheet", "Membership", "Beta"};
		assertEquals(ids.length, menu.size());
		for (int i = 0; i < ids.length; i++) {
			assertEquals(ids[i], menu.getItem(i).getItemId());
			assertEquals(titles[i], menu.getItem(i).getTitle().toString());
		}
	}

	@Test
	public void menuNavigate() {
		web.pushEntryToHistory(HOME);
		web.pushEntryToHistory(SHEET);
		// clickMenuItem returns whether the activity handled the item; back and forward walk the
		// two pushed entries, and refresh shows up only in the shadow's reload count.
		assertTrue(shadowActivity.clickMenuItem(R.id.menu_back));
		assertEquals(HOME, browser.getOriginalUrl());
		assertTrue(shadowActivity.clickMenuItem(R.id.menu_forward));
		assertEquals(SHEET, browser.getOriginalUrl());
		assertTrue(shadowActivity.clickMenuItem(R.id.menu_refresh));
		assertEquals(1, web.getReloadInvocations());
	}

	@Test
	public void menuSitePages() {
		// Each site entry loads a fixed URL, the beta one on the betam host with the same path as
		// the game sheet.
		shadowActivity.clickMenuItem(R.id.menu_gamesheet);
		assertEquals(SHEET, web.getLastLoadedUrl());
		shadowActivity.clickMenuItem(R.id.menu_membership);
		assertEquals("https://m.boardgames.example/games/pay", web.getLastLoadedUrl());
		shadowActivity.clickMenuItem(R.id.menu_beta);
		assertEquals("https://betam.boardgames.example/games/gamesheet", web.getLastLoadedUrl());
		assertFalse(shadowActivity.clickMenuItem(0x7f08ffff));
	}
}

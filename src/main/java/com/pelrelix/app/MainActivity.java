/*
 * Hosts a single WebView that shows the mobile site and keeps navigation inside a fixed set of
 * site prefixes. onCreate wires a chrome client that passes page progress and title to the window
 * and answers file-input requests by launching an image picker. The picked URI comes back through
 * onActivityResult to the callback saved in mUploadMessage. The back key and the options menu act
 * on the same WebView, found by its id, stepping through its history or loading fixed pages.
 */
package com.pelrelix.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends Activity {

	/**
	 * Pending file-input callback from the page; it is set when the picker opens and cleared after
	 * one answer, so a later stray result is ignored.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private final static int FILECHOOSER_RESULTCODE=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, or the window rejects the feature request.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setProgressBarVisibility(true);
		
		setContentView(R.layout.activity_main);
		
//		wrap into variable - for application usage
		WebView wv = findViewById(R.id.browser);
		WebSettings ws = wv.getSettings();
		
//		enable javascript
		ws.setJavaScriptEnabled(true);
		
//		enable zoom controls
		ws.setBuiltInZoomControls(true);
		
//		add chrome client for title displaying and file upload
		WebChromeClient chromeClient = new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// The WebView reports 0 to 100 while the window's bar runs 0 to 10000, so 50
				// percent becomes 5000.
				setProgress(progress*100);
			}
			public void onReceivedTitle(WebView view, String title)  {
                setTitle(title);
            }
			// acceptType is ignored, so the picker is always limited to images.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, getString(R.string.string_imgsel)), FILECHOOSER_RESULTCODE);
			}
			// Not called from this code; the WebView finds these overloads by their signatures,
			// and both forward to the two-argument form.
			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				this.openFileChooser(uploadMsg, "");
			}
			@SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                this.openFileChooser(uploadMsg, "");
            }
		};
		
		WebViewClient viewClient = new WebViewClient() {
			
//			add view client to prevent browser loading
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true drops the navigation: a URL outside these http and https prefixes
				// is neither loaded nor handed elsewhere, while false lets the WebView load it in
				// place.
				if (
						(!url.startsWith("http://m.boardgames.example/")) &&
						(!url.startsWith("http://boardgames.example/")) &&
						(!url.startsWith("http://www.boardgames.example/")) &&
						(!url.startsWith("http://beta.boardgames.example/")) &&
						(!url.startsWith("http://betam.boardgames.example/")) &&
						(!url.startsWith("https://m.boardgames.example/")) &&
						(!url.startsWith("https://boardgames.example/")) &&
						(!url.startsWith("https://www.boardgames.example/")) &&
						(!url.startsWith("https://beta.boardgames.example/")) &&
						(!url.startsWith("https://betam.boardgames.example/"))
					) {
					return true;
				}
				return false;
			}
			
		};
		
//		enable chrome client and view client
		wv.setWebChromeClient(chromeClient);
		wv.setWebViewClient(viewClient);
		
//		load main page
		wv.loadUrl("https://m.boardgames.example/");
		
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode==FILECHOOSER_RESULTCODE) {
			if (null==mUploadMessage) return;
			// A cancelled pick or a missing intent yields null, which must still be delivered so
			// the page's file input gets its answer.
			Uri result = intent==null || resultCode != RESULT_OK ? null : intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage=null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
//		inflate the main menu
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
//	override back button to return to last page
	@Override
	public void onBackPressed() {
		final WebView wv = findViewById(R.id.browser);
		// Steps back through page history first; only when none is left does the key close the
		// activity.
		if (wv.canGoBack()) wv.goBack();
		else super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final WebView wv = findViewById(R.id.browser);
		
		switch (item.getItemId()) {
		
		case R.id.menu_back:
			wv.goBack();
			return true;
		case R.id.menu_forward:
			wv.goForward();
			return true;
			
		case R.id.menu_refresh:
			wv.reload();
			return true;
		case R.id.menu_gamesheet:
			wv.loadUrl("https://m.boardgames.example/games/gamesheet");
			return true;
		case R.id.menu_membership:
			wv.loadUrl("https://m.boardgames.example/games/pay");
			return true;
		case R.id.menu_beta:
			wv.loadUrl("https://betam.boardgames.example/games/gamesheet");
			return true;
			
		default:
			return super.onOptionsItemSelected(item);	
		}
		
	}
	
}

package com.syvevik.zmt_v001.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.umeng.analytics.MobclickAgent;

/**
 * Plays a video: loads the URL of the "vide1" extra in a WebView. Without a URL it toasts and
 * closes.
 */
public class WebViewActivity extends Activity {
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String strVideoUrl = getIntent().getStringExtra("vide1");
		if (TextUtils.isEmpty(strVideoUrl)) {
			ToastMsg.showToastContent(this, "暂无视频地址");
			finish();
			return;
		}
		setContentView(R.layout.activity_web_view);
		webView = (WebView) findViewById(R.id.webview_video);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Links and redirects stay in this view; the chrome client lets HTML5 video play.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl(strVideoUrl);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// Stops the sound of a playing video when the screen is left.
		if (webView != null) {
			webView.onPause();
		}
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

}

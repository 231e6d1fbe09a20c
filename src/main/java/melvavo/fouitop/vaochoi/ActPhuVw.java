/*
 * Shows an HTML page bundled in the app's assets in a WebView with JavaScript enabled, clearing
 * the cache and history first so no earlier page state carries over.
 */
package melvavo.fouitop.vaochoi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import melvavo.fouitop.R;

public class ActPhuVw extends Activity 
{
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.webview);
        
        WebView web  = findViewById(R.id.webView1);
        web.clearCache(true);
		web.clearHistory();
		WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        web.loadUrl("file:///android_asset/zip_1220898/index.html");
		
    }
}

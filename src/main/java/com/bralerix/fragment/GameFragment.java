/*
 * Shows a web page in a WebView with JavaScript enabled, hiding it until the page finishes
 * loading. Until then the progress bar and progress text stay visible; the client's onPageFinished
 * callback then reveals the page and hides both.
 */
package com.bralerix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlefen.hermes.keyboard.R;

public class GameFragment extends Fragment {
    private WebView mWebView;
    private View mProgressView;
    private View mLoadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_fragment, container , false);
        mWebView = (WebView) view.findViewById(R.id.webView);
        mWebView.loadUrl("https://www.rayjump.com/?s=YOUR_SECRET&appId=YOUR_APP_ID");
        mWebView.setWebViewClient(new Client());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Kept hidden so a half-loaded page isn't shown; the client below makes it visible.
        mWebView.setVisibility(View.INVISIBLE);
        mProgressView = view.findViewById(R.id.loading_progress_bar);
        mLoadingView = view.findViewById(R.id.tv_progress);
        return view;
    }

    private class Client extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Setting these visibilities again is harmless, so it does not matter if this callback
            // fires more than once.
            mWebView.setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
        }
    }
}

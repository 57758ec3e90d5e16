package unnamed;

import android.webkit.WebViewClient;

/**
 * Common base of the WebViewClients of the app's pages (the web screens and the weather card).
 */
public class BaseWebViewClient extends WebViewClient {
}

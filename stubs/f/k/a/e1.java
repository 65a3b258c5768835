/* Stand-in for AgentWeb's web view client (shrunk name), which can't be had here: the system's. */
package f.k.a;

public class e1 extends android.webkit.WebViewClient {
}

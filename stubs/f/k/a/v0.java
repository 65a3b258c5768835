/* Stand-in for AgentWeb's chrome client (shrunk name), which can't be had here: the system's. */
package f.k.a;

public class v0 extends android.webkit.WebChromeClient {
}

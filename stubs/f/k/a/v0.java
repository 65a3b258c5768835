package f.k.a;

/** Stand-in for AgentWeb's chrome client (shrunk name), which can't be had here: the system's. */
public class v0 extends android.webkit.WebChromeClient {
}

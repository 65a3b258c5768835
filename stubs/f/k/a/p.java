/* Stand-in for AgentWeb's default web client (shrunk name), which can't be had here: only its way to open other apps' pages. */
package f.k.a;

public class p {
    public enum d_2 { ASK }
}

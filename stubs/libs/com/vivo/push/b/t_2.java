package com.vivo.push.b;

import java.util.List;

/**
 * Stand-in for the vivo push SDK's tag/alias command (an obfuscated SDK internal; not served by Maven Central): the
 * service's answer to setting tags or an alias. c holds the entries set, d the other entries of the answer (each
 * "tag/…" or "ali/…"), f the request id, g the result code.
 */
public class t_2 extends com.vivo.push.g_2 {
    public List<String> c;
    public List<String> d;
    public String f;
    public int g;
}

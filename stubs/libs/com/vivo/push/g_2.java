package com.vivo.push;

/**
 * Stand-in for the vivo push SDK's command class (an obfuscated SDK internal; the SDK is not served by Maven Central):
 * one command the push service sends to the app, which a command task (com.vivo.push.c.o_2) handles.
 */
public class g_2 {
}

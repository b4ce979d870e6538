/*
 * Handles a tag and alias command by sorting entries prefixed tag/ or ali/ into tag and alias
 * lists, separately for the command's c and d lists; entries with neither prefix are dropped. Tags
 * and aliases are then handled in two independent blocks. Each block passes the request id and a
 * code to d_2.a().a and posts a Runnable through f_2.b that reports both of its lists. One command
 * can therefore trigger both onSetTags and onSetAlias.
 */
package com.vivo.push.c;

import java.util.ArrayList;
import java.util.List;

/**
 * 给应用设置标签或者别名
 *
 */
public final class p_2 extends o_2
{
    public p_2(com.vivo.push.g_2 command) {
        super(command);
    }

    @Override // com.vivo.push.c.o_2
    protected final void a(com.vivo.push.g_2 command) {
        com.vivo.push.b.t_2 tagsAliasCommand = (com.vivo.push.b.t_2) command;
        List<String> entries = tagsAliasCommand.c;
        List<String> otherEntries = tagsAliasCommand.d;
        // The lists are final so the posted Runnables can read them after this method returns.
        final ArrayList tags = new ArrayList();
        final ArrayList aliases = new ArrayList();
        final ArrayList otherTags = new ArrayList();
        final ArrayList otherAliases = new ArrayList();
        final int code = tagsAliasCommand.g;
        final String requestId = tagsAliasCommand.f;
        if (entries != null) {
            for (String entry : entries) {
                // Stripping the prefix leaves the bare name, so ali/home is stored as home.
                if (entry.startsWith("ali/")) {
                    aliases.add(entry.replace("ali/", ""));
                } else if (entry.startsWith("tag/")) {
                    tags.add(entry.replace("tag/", ""));
                }
            }
        }
        if (otherEntries != null) {
            for (String entry : otherEntries) {
                if (entry.startsWith("ali/")) {
                    otherAliases.add(entry.replace("ali/", ""));
                } else if (entry.startsWith("tag/")) {
                    otherTags.add(entry.replace("tag/", ""));
                }
            }
        }
        if (tags.size() > 0 || otherTags.size() > 0) {
            if (tags.size() > 0) {
                // Only the tags from the c list are passed here; tags from the d list reach only
                // the callback.
                com.vivo.push.d_2.a().a(tags);
            }
            // 10000 is passed instead of the command's code whenever the d list held any tag.
            com.vivo.push.d_2.a().a(tagsAliasCommand.f, otherTags.size() > 0 ? 10000 : code);
            com.vivo.push.f_2.b(new Runnable() {

                @Override // java.lang.Runnable
                public final void run() {
                    p_2 outer = p_2.this;
                    outer.c.onSetTags(outer.a, code, tags, otherTags, requestId);
                }
            });
        }
        if (aliases.size() > 0 || otherAliases.size() > 0) {
            if (aliases.size() > 0) {
                com.vivo.push.d_2 manager = com.vivo.push.d_2.a();
                // Only the first alias is kept and stored under APP_ALIAS; any further aliases
                // reach only the callback.
                String alias = (String) aliases.get(0);
                manager.i = alias;
                manager.g.a("APP_ALIAS", alias);
            }
            com.vivo.push.d_2.a().a(tagsAliasCommand.f, code);
            com.vivo.push.f_2.b(new Runnable() {

                @Override // java.lang.Runnable
                public final void run() {
                    p_2 outer = p_2.this;
                    outer.c.onSetAlias(outer.a, code, aliases, otherAliases, requestId);
                }
            });
        }
    }
}

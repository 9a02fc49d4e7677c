/*
 * Feeds DataModelWrapper a small m3u file and an arena text file from a temporary folder, then
 * checks the resulting tree. Group paths join parent and child with "#", and getSize counts the
 * rows under a path. getChannelInfo returns column 0 (the link or subgroup path), 1 (the id) or 2
 * (the title).
 */
package com.weldabex.sportstv;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class DataModelWrapperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void parsesPlaylistsIntoGroupsAndSubGroups() throws Exception {
        // Only entries whose #EXTINF line holds a comma count, so the orphan URL and the "no
        // comma" entry are dropped. The title is what follows the first comma outside quotes, so
        // "a,b" in the attribute does not split it, and the trailing \r is removed.
        Files.write(new File(tmp.getRoot(), "tv.m3u").toPath(), ("#EXTM3U\n#EXTINF:-1 tvg-name=\"a,b\",One, HD\r\nhttp://x/1\n"
                + "http://x/orphan\n#EXTINF:-1 no comma\nhttp://x/bad\n#EXTINF:-1,Two\nacestream://2\n").getBytes());
        // Arena lines are an id, whitespace and a title. The comment and the line without a title
        // are skipped, and the double space before "Arena Two" does not reach the title.
        Files.write(new File(tmp.getRoot(), "arena.txt").toPath(), "# comment\nid1 Arena One\nlonely\nid2  Arena Two\n".getBytes());
        DataModelWrapper model = new DataModelWrapper();
        model.clear();
        model.setTempFoler(tmp.getRoot().getAbsolutePath());
        model.parse_file("/tv.m3u", "Top", "");
        model.parse_arena_file("/arena.txt", "Arena", "Top");
        model.parse_file("/missing.m3u", "Gone", "");

        assertEquals(4, model.getSize(""));
        assertEquals(3, model.getSize("Top"));
        assertEquals(2, model.getSize("Top#Arena"));
        // A missing file adds no rows to its group and raises nothing out of parse_file.
        assertEquals(0, model.getSize("Gone"));
        assertEquals("http://x/1", model.getChannelInfo(0, "Top", 0));
        assertEquals("One, HD", model.getChannelInfo(2, "Top", 0));
        assertEquals("Two", model.getChannelInfo(2, "Top", 1));
        assertEquals("Top#Arena", model.getChannelInfo(0, "Top", 2));
        assertEquals("Arena", model.getChannelInfo(2, "Top", 2));
        assertEquals("id2", model.getChannelInfo(1, "Top#Arena", 1));
        assertEquals("Arena Two", model.getChannelInfo(2, "Top#Arena", 1));
        assertEquals("", model.getChannelInfo(0, "Top", 3));

        String id = model.getChannelInfo(1, "Top", 1);
        // getChannelInfo2 looks up a full "#" path: an m3u id gives its link, an arena id gets
        // STREAM_PREFIX in front, and an unknown id gives "".
        assertEquals("acestream://2", model.getChannelInfo2(true, "Top#" + id));
        assertEquals(model.getStrConfig("STREAM_PREFIX") + "id1", model.getChannelInfo2(true, "Top#Arena#id1"));
        assertEquals("", model.getChannelInfo2(true, "Top#nothing"));

        // clear empties both the root and the named groups.
        model.clear();
        assertEquals(0, model.getSize(""));
        assertEquals(0, model.getSize("Top"));
    }
}

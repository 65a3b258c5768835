package com.ixbeza.acr.i93;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** The code uses some resources by number: each number must still name the resource it meant. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void numericIdsInTheCodeNameTheirResources() throws Exception {
        TreeSet<Integer> ids = new TreeSet<>();
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                Matcher m = Pattern.compile("\\b21[0-9]{8}\\b").matcher(new String(Files.readAllBytes(file), "UTF-8"));
                while (m.find()) {
                    ids.add(Integer.parseInt(m.group()));
                }
            }
        }
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (int id : ids) {
            String name = res.getResourceName(id);
            assertEquals(name, id, res.getIdentifier(name, null, null));
        }
        assertEquals("com.ixbeza.acr.i93:id/rv_content", res.getResourceName(2131165595));
        assertEquals(R.string.call_now, 2131492926);
        assertEquals(R.layout.fragment_virtual_call, 2131361879);
    }
}

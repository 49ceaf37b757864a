/*
 * Makes the navigation's data packs, src/main/assets/NavKit/*.zip, from stubs/data/navkit.txt (see
 * its header for the form). Not a test: run with  mvn -q test -Dtest=MakeNavResources
 * Each document is encoded with the project's own codec (TemplateSerializer) against data.tpl, the
 * template library of every element in the spec, written into each pack in the format of
 * MakeTemplateLibrary (the engine reads the first pack's data.tpl for all of them).
 */
package com.evridor.stubs.server;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.TemplateLibrary;
import com.jalnetec.binary.TemplateLibraryReader;
import com.jalnetec.binary.TemplateSerializer;
import com.jalnetec.binary2.FloatAttributes;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class MakeNavResources {

    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)(:f)?=(\"([^\"]*)\"|\\S+)");

    @Test
    public void make() throws Exception {
        Map<String, Map<String, ElementWrapper>> packs = new LinkedHashMap<>();
        Set<String> templates = new LinkedHashSet<>();
        Map<String, ElementWrapper> documents = null;
        List<ElementWrapper> open = new ArrayList<>();
        String file = null;
        for (String line : Files.readAllLines(new File("stubs/data/navkit.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("== ")) {
                documents = new LinkedHashMap<>();
                packs.put(line.substring(3).trim(), documents);
                continue;
            }
            if (line.startsWith("-- ")) {
                file = line.substring(3).trim();
                continue;
            }
            int depth = (line.length() - line.replaceAll("^ +", "").length()) / 2;
            line = line.trim();
            String name = line.split("\\s+")[0];
            ElementWrapper element = depth == 0 ? new ElementWrapper(name) : new ElementWrapper(name, open.get(depth - 1));
            Set<String> attributes = new TreeSet<>();
            StringBuilder template = new StringBuilder(name);
            Matcher m = ATTRIBUTE.matcher(line.substring(name.length()));
            while (m.find()) {
                String value = m.group(4) != null ? m.group(4) : m.group(3);
                if (m.group(2) != null) {
                    FloatAttributes.setFloat(element, m.group(1), Float.parseFloat(value));
                } else {
                    element.setAttribute(m.group(1), value.getBytes(StandardCharsets.UTF_8));
                }
                attributes.add(m.group(1));
            }
            for (String a : attributes) {
                template.append('\0').append(a);
            }
            templates.add(template.append('\0').toString());
            while (open.size() > depth) {
                open.remove(open.size() - 1);
            }
            open.add(element);
            if (depth == 0) {
                documents.put(file, element);
            }
        }
        byte[] library = MakeTemplateLibrary.library(templates);
        TemplateLibrary codec = TemplateLibraryReader.read(new ByteArrayInputStream(library));
        for (Map.Entry<String, Map<String, ElementWrapper>> pack : packs.entrySet()) {
            File zip = new File("src/main/assets", pack.getKey());
            zip.getParentFile().mkdirs();
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                write(out, "data.tpl", library);
                for (Map.Entry<String, ElementWrapper> document : pack.getValue().entrySet()) {
                    write(out, document.getKey(), TemplateSerializer.serialize(codec, document.getValue()));
                }
            }
            System.out.println(zip + ": " + pack.getValue().keySet());
        }
    }

    /**
     * One stored entry: the engine's reader (ResourceLoader2) takes an entry's size from its header.
     * A fixed time, so that the same spec makes the same pack.
     */
    private static void write(ZipOutputStream out, String name, byte[] data) throws Exception {
        ZipEntry entry = new ZipEntry(name);
        CRC32 crc = new CRC32();
        crc.update(data);
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(data.length);
        entry.setCompressedSize(data.length);
        entry.setCrc(crc.getValue());
        entry.setTime(946684800000L);
        out.putNextEntry(entry);
        out.write(data);
    }
}

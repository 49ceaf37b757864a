/*
 * Makes the app's template library, src/main/assets/tpslib/n2, from the lists in
 * stubs/data/tpslib/*.txt (one template a line: the element name, then its attribute names; the
 * lists are read in name order). Not a test: run with  mvn -q test -Dtest=MakeTemplateLibrary
 * The file is the format that TemplateLibraryReader reads: every byte complemented, a 20-byte hash
 * (SHA-1 of the lists), one string (obsecurity=0), then each template as size and name\0attr\0...
 */
package com.evridor.stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

public class MakeTemplateLibrary {

    @Test
    public void make() throws Exception {
        File[] lists = new File("stubs/data/tpslib").listFiles((dir, name) -> name.endsWith(".txt"));
        Arrays.sort(lists);
        Set<String> templates = new LinkedHashSet<>();
        for (File list : lists) {
            for (String line : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    templates.add(String.join("\0", line.split("\\s+")) + "\0");
                }
            }
        }
        Files.write(new File(LocalServer.LIBRARY).toPath(), library(templates));
        System.out.println(LocalServer.LIBRARY + ": " + templates.size() + " templates");
    }

    /** The library file of the templates, each name\0attr\0... */
    static byte[] library(Set<String> templates) throws Exception {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        for (String template : templates) {
            sha1.update(template.getBytes(StandardCharsets.US_ASCII));
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(raw);
        out.write(sha1.digest());
        out.writeInt(1);
        out.write("obsecurity\0000\0".getBytes(StandardCharsets.US_ASCII));
        for (String template : templates) {
            out.writeInt(template.length());
            out.write(template.getBytes(StandardCharsets.US_ASCII));
        }
        byte[] file = raw.toByteArray();
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) ~file[i];
        }
        return file;
    }
}

/*
 * Reads the template library for a route session through TemplateLibraryReader.
 */
package evridor.sdk;

import com.jalnetec.binary.TemplateLibrary;
import com.jalnetec.binary.TemplateLibraryReader;

public class ProtocolFactory {

    public static TemplateLibrary getTemplateLibrary(RouteSession session) {
        return TemplateLibraryReader.read(session);
    }
}

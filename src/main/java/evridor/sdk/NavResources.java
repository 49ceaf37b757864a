/*
 * Loads packaged navigation resource files and keeps each result in a static cache for the life of
 * the class. Every public loader goes through loadResource, which looks up a key from getResKey
 * and, only on a miss, unpacks the named file with ResourceUnpacker and reads it with
 * ContentFetcher. The key decides what is shared: common resources are keyed by name and source
 * alone, other types also by the context's locale, and voices-type entries additionally by voice
 * name when one is given. loadVoiceResources builds a whole list of names and types and loads them
 * in one pass.
 */
package evridor.sdk;

import com.evridor.common.LTKContext;
import com.evridor.common.internal.NBIContextImpl;
import com.evridor.common.internal.android.NavResource;
import com.jalnetec.nb.data.DataFile;
import com.jalnetec.request.core.ContentFetcher;
import com.jalnetec.request.core.RequestException;
import com.jalnetec.request.core.ResultData;

import java.util.HashMap;

public class NavResources {
    private static final String ADMIN_FILE = "admin.tps";
    private static final String DATA_TEMPLATE_FILE = "data.tpl";
    private static final String DISTANCE_FILE = "distance.tps";
    private static final String HOV_MAPPING_FILE = "hovmapping.tps";
    private static final String IMAGES_FILE = "images.tps";
    private static final String LANGCONF_FILE = "langconf.tps";
    private static final String TPS_EXTENSION = ".tps";
    private static final String TTF_MAPPING_FILE = "ttfmapping.tps";
    private static final String TTS_BASIC_AUDIO_FILE = "TTS_basicaudio.tps";
    private static final String TTS_BASIC_AUDIO_PREFIX = "TTS_basicaudio-";
    private static final String VOICES_FILE = "voices.tps";
    private static final String VOICES_PREFIX = "voices-";
    private static final String VOICE_PROPERTIES_FILE = "voice_properties.tps";
    private static final String VOICE_PROPERTIES_PREFIX = "voice_properties-";
    /**
     * Entries are added but never removed in this class, so a repeat call with the same key
     * returns the same ResultData instance rather than reading the file again.
     */
    private static HashMap<String, ResultData> resourceCache = new HashMap();

    private NavResources() {
    }

    public static ResultData loadDistance(LTKContext context, NBIContextImpl.ResSource resSource) {
        return loadResource(context, null, DISTANCE_FILE, NavResource.ResType.common, resSource);
    }

    public static ResultData loadVoiceProperties(LTKContext context, String voiceName) {
        return loadResource(context, voiceName, VOICE_PROPERTIES_FILE, NavResource.ResType.voices, NBIContextImpl.ResSource.navres);
    }

    /**
     * The put follows the fetch, so a fetch that throws leaves nothing cached and the next call
     * tries again; the finally closes the unpacker on both paths.
     */
    private static ResultData loadResource(LTKContext context, String voiceName, String resourceName, NavResource.ResType resourceType, NBIContextImpl.ResSource resSource) {
        String resKey = getResKey(context, resourceName, voiceName, resourceType, resSource);
        ResultData resource = (ResultData) resourceCache.get(resKey);
        if (resource != null) {
            return resource;
        }
        ResourceUnpacker unpacker = new ResourceUnpacker(context, voiceName, DATA_TEMPLATE_FILE, resourceName, resourceType, resSource);
        try {
            ResultData ret = new ContentFetcher(((NBIContextImpl) context.getInternalObject()).getNavBuilderContext()).fetch(new ContentFetcher.StreamPayload(unpacker, unpacker.getSecondaryStream(), unpacker.getResourceName()));
            resourceCache.put(resKey, ret);
            return ret;
        } finally {
            unpacker.close();
        }
    }

    public static ResultData loadNavConfig(LTKContext context, boolean pedestrianMode, NBIContextImpl.ResSource resSource) {
        try {
            // The cached ResultData is asked for the "ped-nav-config" or "nav-config" section
            // depending on pedestrianMode; a RequestException from that step reaches callers as a
            // NullPointerException with a fixed message.
            return loadResource(context, null, ADMIN_FILE, NavResource.ResType.common, resSource).setPayload(pedestrianMode ? "ped-nav-config" : "nav-config");
        } catch (RequestException e) {
            throw new NullPointerException("NavConfig object is NULL");
        }
    }

    /**
     * The nbiUrl argument is passed where loadResource expects a voice name, so for voices-type
     * entries it becomes part of the cache key and is also handed to ResourceUnpacker.
     */
    public static DataFile[] loadVoiceResources(LTKContext context, String voiceName, String nbiUrl, NBIContextImpl.ResSource resSource, boolean usetts) {
        int i;
        NavResource.ResType localizedType;
        String localizedVoiceResource;
        if (usetts) {
            localizedVoiceResource = TTS_BASIC_AUDIO_FILE;
            localizedType = NavResource.ResType.localized;
        } else {
            localizedVoiceResource = VOICE_PROPERTIES_FILE;
            localizedType = NavResource.ResType.voices;
        }
        String localizedVoiceResourcePrefix;
        if (usetts) {
            localizedVoiceResourcePrefix = TTS_BASIC_AUDIO_PREFIX;
        } else {
            localizedVoiceResourcePrefix = VOICE_PROPERTIES_PREFIX;
        }
        String[] resources = new String[]{IMAGES_FILE, VOICES_FILE, localizedVoiceResource, TTF_MAPPING_FILE, HOV_MAPPING_FILE};
        String[] imageTypes = new String[0];
        // Comma-separated list of additional image resource names
        String imageTypesList = "images-USA";
        // The list is a fixed constant here. Splitting on commas and adding the extension turns
        // "images-USA" into the single name "images-USA.tps", which is appended after the five
        // base names.
        if (!(imageTypesList == null || "".equals(imageTypesList))) {
            String[] imageTypesSplitter = imageTypesList.split(",");
            imageTypes = new String[imageTypesSplitter.length];
            for (i = 0; i < imageTypes.length; i++) {
                imageTypes[i] = imageTypesSplitter[i] + TPS_EXTENSION;
            }
        }
        String[] tempresources = new String[(resources.length + imageTypes.length)];
        System.arraycopy(resources, 0, tempresources, 0, resources.length);
        System.arraycopy(imageTypes, 0, tempresources, resources.length, imageTypes.length);
        resources = tempresources;
        // For mapres the generic voice files are swapped for voice-specific ones. With usetts
        // false and voiceName "v", the list becomes images.tps, voices-v.tps,
        // voice_properties-v.tps, ttfmapping.tps, hovmapping.tps, images-USA.tps.
        if (resSource.equals(NBIContextImpl.ResSource.mapres)) {
            resources[1] = VOICES_PREFIX + voiceName + TPS_EXTENSION;
            resources[2] = localizedVoiceResourcePrefix + voiceName + TPS_EXTENSION;
        }
        // Types are matched to names by index, so this array must list the same five positions in
        // the same order as the names array, and every added image name needs a matching common
        // entry below.
        NavResource.ResType[] resourcesType = new NavResource.ResType[]{NavResource.ResType.common, NavResource.ResType.localized, localizedType, NavResource.ResType.common, NavResource.ResType.common};
        NavResource.ResType[] imageTypesTypes = new NavResource.ResType[imageTypes.length];
        for (i = 0; i < imageTypesTypes.length; i++) {
            imageTypesTypes[i] = NavResource.ResType.common;
        }
        NavResource.ResType[] temptypes = new NavResource.ResType[(resourcesType.length + imageTypesTypes.length)];
        System.arraycopy(resourcesType, 0, temptypes, 0, resourcesType.length);
        System.arraycopy(imageTypesTypes, 0, temptypes, resourcesType.length, imageTypesTypes.length);
        resourcesType = temptypes;
        DataFile[] ret = new DataFile[resources.length];
        for (i = 0; i < resources.length; i++) {
            ret[i] = loadResource(context, nbiUrl, resources[i], resourcesType[i], resSource);
        }
        return ret;
    }

    public static ResultData loadLangConf(LTKContext context, NBIContextImpl.ResSource ress) {
        return loadResource(context, null, LANGCONF_FILE, NavResource.ResType.common, ress);
    }

    /**
     * Examples of the keys: a common admin.tps gives "admin.tps_" followed by the source's string
     * form; a voices entry with voice "v" gives the locale, "voice_properties.tps", "v" and the
     * source, joined by underscores.
     */
    private static String getResKey(LTKContext context, String resName, String voiceName, NavResource.ResType resourceType, NBIContextImpl.ResSource resSource) {
        String langCode;
        StringBuilder append;
        switch (resourceType) {
            case common:
                return resName + "_" + resSource;
            case voices:
                langCode = NavResource.getLocale(context);
                if (voiceName != null && !voiceName.isEmpty()) {
                    return langCode + "_" + resName + "_" + voiceName + "_" + resSource;
                }
                // A voices entry with a null or empty voice name falls through to the same
                // locale_name_source form as every other non-common type.
                append = new StringBuilder();
                break;
            default:
                langCode = NavResource.getLocale(context);
                append = new StringBuilder();
                break;
        }
        return append.append(langCode).append("_").append(resName).append("_").append(resSource).toString();
    }
}

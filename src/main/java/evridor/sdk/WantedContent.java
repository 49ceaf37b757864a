/*
 * Describes one wanted content item by type byte, label and path, and converts between
 * content-type names and bytes. typeFromName matches a name ignoring case, and nameFromType maps
 * back. Both accept only the eight names for bytes -1 to 6 and throw IllegalArgumentException
 * otherwise. save turns the stored type into its name, passes it through
 * SegmentLogger.typeOfContent and logs it with the path and the given storage byte.
 */
package evridor.sdk;

import tellanex.SegmentLogger;

public class WantedContent {
    public static final String INIT="init";
    public static final String CITY_MODELS="city models";
    public static final String TEXTURES_CITY_MODELS_COMMON="textures-city-models-common";
    public static final String JUNCTIONS="junctions";
    public static final String REALISTIC_SIGNS="realistic signs";
    public static final String TEXTURES="textures";
    public static final String SPEED_SIGNS="speed signs";
    public static final String SPECIAL_REGIONS="special regions";
    
    
    private byte type;
    private String label;
    private String path;
    
    /**
     * Stores the values as given, without checking that type matches label or lies in the known
     * range.
     */
    public WantedContent(byte type, String label, String path) {
        this.type = type;
        this.label = label;
        this.path = path;
    }
    
    /**
     * Example: "Textures" gives 3, and nameFromType(3) gives "textures", so a round trip
     * normalises case. A null label throws NullPointerException.
     */
    public static byte typeFromName(String label){
        if(label.equalsIgnoreCase(INIT))
            return -1;
        else if(label.equalsIgnoreCase(CITY_MODELS))
            return 0;
        else if(label.equalsIgnoreCase(JUNCTIONS))
            return 1;
        else if(label.equalsIgnoreCase(REALISTIC_SIGNS))
            return 4;
        else if(label.equalsIgnoreCase(SPEED_SIGNS))
            return 5;
        else if(label.equalsIgnoreCase(SPECIAL_REGIONS))
            return 6;
        else if(label.equalsIgnoreCase(TEXTURES))
            return 3;
        else if(label.equalsIgnoreCase(TEXTURES_CITY_MODELS_COMMON))
            return 2;
        else
            throw new IllegalArgumentException();
    }
    
    public static String nameFromType(byte type){
        switch(type){
            case 0: return CITY_MODELS;
            case -1: return INIT;
            case 1: return JUNCTIONS;
            case 4: return REALISTIC_SIGNS;
            case 5: return SPEED_SIGNS;
            case 6: return SPECIAL_REGIONS;
            case 3: return TEXTURES;
            case 2: return TEXTURES_CITY_MODELS_COMMON;
            default: throw new IllegalArgumentException("WantedContet.getDataTypeString( "+type+" )");
        }
    }
    
    public String getLabel(){
        return label;
    }
    public byte getType(){
        return type;
    }
    
    public void save(byte storage){
        // A type outside -1 to 6 makes nameFromType throw here, so nothing is logged.
        SegmentLogger.logWantedContent(storage, SegmentLogger.typeOfContent(nameFromType(getType())), getPath() );
    }

    
    public String getPath() {
        return path;
    }
}

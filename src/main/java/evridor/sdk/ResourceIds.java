/*
 * The nested Ids class holds fifteen int identifiers, numbered consecutively from 0x7f150001 to
 * 0x7f15000f. The fields are static but not final, so each value can be reassigned at runtime.
 */
package evridor.sdk;

public final class ResourceIds {
    public static final class Ids
    {
        public static int ID_A =  0x7f150001;
        public static int ID_B =  0x7f150002;
        public static int ID_C =  0x7f150003;
        public static int ID_D =  0x7f150004;
        public static int ID_E =  0x7f150005;
        public static int ID_F =  0x7f150006;
        public static int ID_G =  0x7f150007;
        public static int ID_H =  0x7f150008;
        public static int ID_I =  0x7f150009;
        public static int ID_J =  0x7f15000a;
        public static int ID_K =  0x7f15000b;
        public static int ID_L =  0x7f15000c;
        public static int ID_M =  0x7f15000d;
        public static int ID_N =  0x7f15000e;
        public static int ID_O =  0x7f15000f;
    }
}

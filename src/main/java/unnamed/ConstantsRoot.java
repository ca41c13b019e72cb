/*
 * Holds shared constants in nested interfaces, each grouping a few int codes or strings under
 * reused names such as FIELD_A, so callers must qualify a name with its group (Group8.FIELD_A) to
 * pick the right value. Every field is implicitly public, static and final. The int fields are
 * compile-time constants that the compiler copies into each class using them. The string fields
 * and pathSeparator are set when their enclosing interface is initialized, on first access to one
 * of them. No field can change after that, and no call order is needed.
 */
package unnamed;

import java.io.File;

/**
 * A class implementing this interface can use baseText, otherText and pathSeparator without
 * qualification, while the nested groups stay reachable as GroupN.
 */
public interface ConstantsRoot {

    /**
     * Computed by decodeText while ConstantsRoot initializes, so it is not a compile-time constant
     * and cannot serve as a switch case label or annotation value.
     */
    String baseText = CipherStrings.decodeText("");

    /**
     * Both strings are decoded when Group1 first initializes; an exception thrown by decodeText
     * there would surface as ExceptionInInitializerError on first access and NoClassDefFoundError
     * on later ones.
     */
    interface Group1 {

        String FIELD_A =

                CipherStrings.decodeText("");

        String FIELD_B =

                CipherStrings.decodeText("");

    }

    /**
     * Initialized in textual order after baseText, during the same initialization of ConstantsRoot
     * as pathSeparator.
     */
    String otherText = CipherStrings.decodeText("");

    /**
     * Declaration order differs from value order (A=1, C=3, B=2), so compare codes by value rather
     * than by their letters or position.
     */
    interface Group2 {

        /**
         * Changing any int here means recompiling every class that reads it, because a compiled
         * caller keeps its own copy of the old number.
         */
        int FIELD_A = 1;

        int FIELD_C = 3;

        int FIELD_B = 2;

    }

    interface Group3 {

        String FIELD_A =

                CipherStrings.decodeText("");

        String FIELD_B =

                CipherStrings.decodeText("");

    }

    interface Group4 {

        int FIELD_A = 1;

        int FIELD_B = 2;

    }

    interface Group5 {

        int FIELD_A = 1;

        int FIELD_C = 3;

        int FIELD_B = 2;

    }

    interface Group6 {

        int FIELD_A = 1;

    }

    interface Group7 {

        int FIELD_A = 1;

        int FIELD_C = 3;

        int FIELD_B = 2;

    }

    /**
     * Codes run 1 to 6 and then jump to FIELD_G = 9, so 7 and 8 match no name in this group.
     */
    interface Group8 {

        int FIELD_A = 1;

        int FIELD_F = 6;

        int FIELD_D = 4;

        int FIELD_C = 3;

        int FIELD_G = 9;

        int FIELD_B = 2;

        int FIELD_E = 5;

    }

    /**
     * Values skip from 4 to 8 and 12, so the codes are not a dense 1..n range and cannot index an
     * array directly without a lookup.
     */
    interface Group9 {

        int FIELD_A = 1;

        int FIELD_F = 12;

        int FIELD_D = 4;

        int FIELD_C = 3;

        int FIELD_B = 2;

        int FIELD_E = 8;

    }

    interface Group10 {

        int FIELD_A = 1;

        int FIELD_F = 6;

        int FIELD_D = 4;

        int FIELD_C = 3;

        int FIELD_G = 12;

        int FIELD_B = 2;

        int FIELD_E = 5;

    }

    interface Group11 {

        int FIELD_A = 1;

        int FIELD_F = 10;

        int FIELD_D = 4;

        int FIELD_C = 3;

        int FIELD_G = 8;

        int FIELD_B = 2;

        int FIELD_E = 9;

    }

    /**
     * FIELD_C is 4 rather than 3, so a value of 3 matches no name here.
     */
    interface Group12 {

        int FIELD_A = 1;

        int FIELD_C = 4;

        int FIELD_B = 2;

    }

    interface Group13 {

        int FIELD_A = 1;

        int FIELD_F = 12;

        int FIELD_D = 8;

        int FIELD_C = 4;

        int FIELD_B = 2;

        int FIELD_E = 9;

    }

    /**
     * Deprecated FIELD_B is -1, the only negative code in the file; the other six names cover 1
     * through 6 with no gaps (A=1, D=2, G=3, E=4, C=5, F=6).
     */
    interface Group14 {

        int FIELD_A = 1;

        int FIELD_F = 6;

        int FIELD_D = 2;

        int FIELD_C = 5;

        int FIELD_G = 3;

        @Deprecated
        int FIELD_B = -1;

        int FIELD_E = 4;

    }

    interface Group15 {

        int FIELD_A = 1;

        int FIELD_F = 9;

        int FIELD_D = 5;

        int FIELD_C = 4;

        int FIELD_G = 12;

        int FIELD_B = 2;

        int FIELD_E = 8;

    }

    /**
     * Only three codes, 1, 6 and 8, so a range check such as 1 to 3 would miss FIELD_B and
     * FIELD_C.
     */
    interface Group16 {

        int FIELD_A = 1;

        int FIELD_C = 8;

        int FIELD_B = 6;

    }

    interface Group17 {

        int FIELD_A = 1;

        int FIELD_C = 4;

        int FIELD_B = 2;

    }

    interface Group18 {

        int FIELD_A = 1;

        int FIELD_F = 6;

        int FIELD_D = 4;

        int FIELD_C = 3;

        int FIELD_G = 7;

        int FIELD_B = 2;

        int FIELD_E = 5;

    }

    interface Group19 {

        String FIELD_A =

                CipherStrings.decodeText("");

        String FIELD_B =

                CipherStrings.decodeText("");

        String FIELD_C =

                CipherStrings.decodeText("");

        String FIELD_D =

                CipherStrings.decodeText("");

    }

    interface Group20 {

        String FIELD_A =

                CipherStrings.decodeText("");

        String FIELD_B =

                CipherStrings.decodeText("");

        String FIELD_C =

                CipherStrings.decodeText("");

    }

    interface Group21 {

        int FIELD_A = 1;

        int FIELD_D = 4;

        int FIELD_C = 3;

        int FIELD_B = 2;

    }

    /**
     * The only group that starts at 0, so a zero here names FIELD_A and cannot mark an unset
     * value.
     */
    interface Group22 {

        int FIELD_A = 0;

        int FIELD_B = 1;

    }

    interface Group23 {

        int FIELD_A = 1;

        int FIELD_F = 8;

        int FIELD_D = 5;

        int FIELD_C = 4;

        int FIELD_B = 3;

        int FIELD_E = 6;

    }

    interface Group24 {

        int FIELD_A = 1;

    }

    interface Group25 {

        int FIELD_A = 1;

    }

    interface Group26 {

        int FIELD_A = 1;

        int FIELD_D = 4;

        int FIELD_C = 3;

        int FIELD_B = 2;

    }

    interface Group27 {

        int FIELD_A = 1;

        int FIELD_F = 6;

        int FIELD_D = 4;

        int FIELD_C = 3;

        int FIELD_G = 7;

        int FIELD_B = 2;

        int FIELD_E = 5;

    }

    interface Group28 {

        int FIELD_A = 1;

        int FIELD_D = 4;

        int FIELD_C = 3;

        int FIELD_B = 2;

    }

    interface Group29 {

        int FIELD_A = 1;

        int FIELD_F = 6;

        int FIELD_D = 4;

        int FIELD_C = 3;

        int FIELD_B = 2;

        int FIELD_E = 5;

    }

    interface Group30 {

        int FIELD_A = 1;

        int FIELD_D = 4;

        int FIELD_C = 3;

        int FIELD_B = 2;

    }

    /**
     * Twelve codes spanning 1 to 13 with 8 unused; FIELD_C2 (3) and FIELD_G2 (7) are separate
     * constants from FIELD_C (9) and FIELD_G (11), so the suffix changes the value.
     */
    interface Group32 {

        int FIELD_A = 1;

        int FIELD_F = 6;

        int FIELD_D = 4;

        int FIELD_C = 9;

        int FIELD_G = 11;

        int FIELD_H = 13;

        int FIELD_C2 = 3;

        int FIELD_I = 10;

        int FIELD_G2 = 7;

        int FIELD_B = 2;

        int FIELD_E = 5;

        int FIELD_J = 12;

    }

    interface Group33 {

        int FIELD_A = 1;

        int FIELD_C = 3;

        int FIELD_B = 2;

    }

    interface Group34 {

        int FIELD_A = 1;

        int FIELD_F = 7;

        int FIELD_D = 4;

        int FIELD_C = 3;

        int FIELD_G = 6;

        int FIELD_B = 2;

        int FIELD_E = 5;

    }

    interface Group35 {

        int FIELD_A = 1;

        int FIELD_F = 6;

        int FIELD_D = 4;

        int FIELD_C = 3;

        int FIELD_B = 2;

        int FIELD_E = 5;

    }

    interface Group36 {

        int FIELD_A = 1;

        int FIELD_F = 6;

        int FIELD_D = 4;

        int FIELD_C = 3;

        int FIELD_B = 2;

        int FIELD_E = 5;

    }

    /**
     * Same names and values as Group29, Group35 and Group36 (1 through 6), yet they are separate
     * types, so only the numbers, not the groups, make them match.
     */
    interface Group38 {

        int FIELD_A = 1;

        int FIELD_F = 6;

        int FIELD_D = 4;

        int FIELD_C = 3;

        int FIELD_B = 2;

        int FIELD_E = 5;

    }

    interface Group39 {

        int FIELD_A = 1;

        int FIELD_C = 3;

        int FIELD_B = 2;

    }

    interface Group40 {

        int FIELD_A = 1;

        int FIELD_B = 2;

    }

    interface Group41 {

        int FIELD_A = 1;

        int FIELD_D = 4;

        int FIELD_C = 3;

        int FIELD_B = 2;

        int FIELD_E = 5;

    }

    /**
     * Deprecated FIELD_E shares 5 with FIELD_F, so both cannot be case labels in one switch and a
     * 5 cannot be told apart by value; deprecated FIELD_K (7) and FIELD_C (3) use values no other
     * name here holds.
     */
    interface Group42 {

        int FIELD_A = 1;

        int FIELD_F = 5;

        int FIELD_D = 4;

        @Deprecated
        int FIELD_K = 7;

        int FIELD_L = 9;

        int FIELD_M = 11;

        @Deprecated
        int FIELD_C = 3;

        int FIELD_N = 8;

        int FIELD_O = 6;

        int FIELD_B = 2;

        @Deprecated
        int FIELD_E = 5;

        int FIELD_P = 10;

    }

    /**
     * Starts at 2, so no name maps to 1; values reach 18 with 16 and 17 unused, and the deprecated
     * FIELD_C (9) and FIELD_O (7) still occupy their numbers.
     */
    interface Group43 {

        int FIELD_A = 2;

        int FIELD_F = 6;

        int FIELD_D = 4;

        int FIELD_K = 8;

        int FIELD_Q = 14;

        int FIELD_L = 11;

        int FIELD_M = 13;

        @Deprecated
        int FIELD_C = 9;

        int FIELD_N = 10;

        @Deprecated
        int FIELD_O = 7;

        int FIELD_B = 3;

        int FIELD_R = 18;

        int FIELD_S = 15;

        int FIELD_E = 5;

        int FIELD_P = 12;

    }

    /**
     * Nineteen codes between 1 and 29 with many gaps (3, 9 to 11, 13, 14, 18, 19, 24, 28), so the
     * largest value exceeds the count and cannot size an array of entries.
     */
    interface Group44 {

        int FIELD_A = 1;

        int FIELD_F = 7;

        int FIELD_D = 5;

        int FIELD_K = 8;

        int FIELD_Q = 20;

        int FIELD_T = 26;

        int FIELD_L = 15;

        int FIELD_M = 17;

        int FIELD_C = 4;

        int FIELD_U = 27;

        int FIELD_N = 12;

        int FIELD_O = 22;

        int FIELD_B = 2;

        int FIELD_V = 25;

        int FIELD_W = 23;

        int FIELD_X = 21;

        int FIELD_E = 6;

        int FIELD_Y = 29;

        int FIELD_P = 16;

    }

    /**
     * Starts at 3 and leaves gaps up to 23, so neither 1, 2 nor a count of twelve matches any name
     * here.
     */
    interface Group45 {

        int FIELD_A = 3;

        int FIELD_F = 22;

        int FIELD_D = 7;

        int FIELD_K = 10;

        int FIELD_I = 12;

        int FIELD_J = 23;

        int FIELD_C = 6;

        int FIELD_N = 11;

        int FIELD_G = 9;

        int FIELD_B = 5;

        int FIELD_E = 8;

        int FIELD_P = 13;

    }

    /**
     * Each of the 27 decodeText calls runs once when Group46 initializes, even if a caller reads
     * only one field; FIELD_C is deprecated but still decoded.
     */
    interface Group46 {

        String FIELD_A =

                CipherStrings.decodeText("");

        String FIELD_B =

                CipherStrings.decodeText("");

        @Deprecated
        String FIELD_C =

                CipherStrings.decodeText("");

        String FIELD_D =

                CipherStrings.decodeText("");

        String FIELD_E =

                CipherStrings.decodeText("");

        String FIELD_F =

                CipherStrings.decodeText("");

        String FIELD_G =

                CipherStrings.decodeText("");

        String FIELD_K =

                CipherStrings.decodeText("");

        String FIELD_N =

                CipherStrings.decodeText("");

        String FIELD_I =

                CipherStrings.decodeText("");

        String FIELD_P =

                CipherStrings.decodeText("");

        String FIELD_J =

                CipherStrings.decodeText("");

        String FIELD_M =

                CipherStrings.decodeText("");

        String FIELD_X =

                CipherStrings.decodeText("");

        String FIELD_Q =

                CipherStrings.decodeText("");

        String FIELD_O =

                CipherStrings.decodeText("");

        String FIELD_R =

                CipherStrings.decodeText("");

        String FIELD_S =

                CipherStrings.decodeText("");

        String FIELD_T =

                CipherStrings.decodeText("");

        String FIELD_U =

                CipherStrings.decodeText("");

        String FIELD_V =

                CipherStrings.decodeText("");

        String FIELD_W =

                CipherStrings.decodeText("");

        String FIELD_Y =

                CipherStrings.decodeText("");

        String FIELD_Z =

                CipherStrings.decodeText("");

        String FIELD_AA =

                CipherStrings.decodeText("");

        String FIELD_AB =

                CipherStrings.decodeText("");

        String FIELD_AC =

                CipherStrings.decodeText("");

    }

    interface Group47 {

        String FIELD_A =

                CipherStrings.decodeText("");

        String FIELD_B =

                CipherStrings.decodeText("");

    }

    interface Group48 {

        String FIELD_A =

                CipherStrings.decodeText("");

        String FIELD_B =

                CipherStrings.decodeText("");

    }

    /**
     * Its 18 strings are decoded together on first access, the same as in Group46.
     */
    interface Group49 {

        String FIELD_A =

                CipherStrings.decodeText("");

        String FIELD_B =

                CipherStrings.decodeText("");

        String FIELD_C =

                CipherStrings.decodeText("");

        String FIELD_D =

                CipherStrings.decodeText("");

        String FIELD_E =

                CipherStrings.decodeText("");

        String FIELD_F =

                CipherStrings.decodeText("");

        String FIELD_G =

                CipherStrings.decodeText("");

        String FIELD_K =

                CipherStrings.decodeText("");

        String FIELD_L =

                CipherStrings.decodeText("");

        String FIELD_I =

                CipherStrings.decodeText("");

        String FIELD_Y =

                CipherStrings.decodeText("");

        String FIELD_J =

                CipherStrings.decodeText("");

        String FIELD_M =

                CipherStrings.decodeText("");

        String FIELD_O =

                CipherStrings.decodeText("");

        String FIELD_N =

                CipherStrings.decodeText("");

        String FIELD_Q =

                CipherStrings.decodeText("");

        String FIELD_P =

                CipherStrings.decodeText("");

        String FIELD_R =

                CipherStrings.decodeText("");

    }

    /**
     * Copied from File.separator, so it is "\" on Windows and "/" on Unix-like systems, and any
     * path joined with it depends on the host running the code.
     */
    String pathSeparator = File.separator;

}

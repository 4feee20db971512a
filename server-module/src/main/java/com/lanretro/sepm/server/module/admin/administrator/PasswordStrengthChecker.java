package com.lanretro.sepm.server.module.admin.administrator;

/**
 * Scores a password from 0 to 100, or -1 when it is shorter than the minimum length.
 */
public class PasswordStrengthChecker {

    private final static int PASSWORD_MINLENGTH = 6;

    /**
     * All state is local, so the result depends only on the argument. A null or empty password
     * skips scoring and returns 0, not -1.
     */
    public synchronized static int getPasswordStrength(String password) {

        int nScore = 0; //Initial score

        int nLength = 0;  // Password length
        int nAlphaUC = 0;  // Uppercase letters
        int nAlphaLC = 0;  // Lowercase letters
        int nNumber = 0;  // Numbers
        int nSymbol = 0;  // Symbols
        int nMidChar = 0;  // Characters from 2nd to length-1
        int nRepChar = 0;  // Repeat characters
        int nSeqAlpha = 0;  // Sequential alphabetic strings ( 3 or more)
        int nSeqNumber = 0;  // Sequential numeric strings (3 or more)
        int nSeqChar = 0;  // Sequential alphanumeric strings (3 or more)

        int nMultLength = 3;  // Length multiplier (each characters)
        int nMultNumber = 2;  // Number multiplier (each characters)
        int nMultSymbol = 4;  // Symbol multiplier (each characters)
        int nMultMidChar = 2;  // Mid character multiplier (each eligible characters)
        int nMultTypes = 4;  // Type multiplier (each character type present)


        //Repeat character object
        StringBuffer sRepChars = new StringBuffer();

        String sAlphas = "abcdefghijklmnopqrstuvwxyz";
        // The loop below reads only "012" through "789" from this string.
        String sNumerics = "01234567890";

        if (password != null && password.length() > 0) {
            nLength = password.length();
            nScore = nLength * nMultLength;

            char[] arrPwd = password.toCharArray();

            int nTypes = 0;
            // Only ASCII A-Z, a-z and 0-9 count as letters or digits; every other char, accented
            // letters included, counts as a symbol.
            for (int i = 0; i < nLength; i++) {
                // Uppercase letter
                if (arrPwd[i] >= 'A' && arrPwd[i] <= 'Z') {
                    nAlphaUC++;
                }

                // Lowercase letter
                else if (arrPwd[i] >= 'a' && arrPwd[i] <= 'z') {
                    nAlphaLC++;
                }
                // Numbers
                else if (arrPwd[i] >= '0' && arrPwd[i] <= '9') {
                    // The middle-position bonus goes only to digits and symbols that are neither
                    // first nor last.
                    if (i > 0 && i < (nLength - 1)) {
                        nMidChar++;
                    }
                    nNumber++;
                }
                // Symbol characters
                else {
                    if (i > 0 && i < (nLength - 1)) {
                        nMidChar++;
                    }
                    nSymbol++;
                }

                // Character repetition
                for (int j = i + 1; j < nLength; j++) {
                    if (Character.toLowerCase(arrPwd[i]) == Character.toLowerCase(arrPwd[j])) {
                        // Each repeated character, compared without case, is counted once on its
                        // first match: nRepChar grows by its total occurrences, e.g. "aAa" adds 3.
                        if (sRepChars.toString().indexOf(Character.toLowerCase(arrPwd[i])) == -1) {
                            // Repeat count check
                            String temp = password.substring(j).toLowerCase();
                            int index = temp.indexOf(Character.toLowerCase(arrPwd[i]));
                            if (index != -1) {
                                nRepChar++;
                                while (index != -1) {
                                    nRepChar++;
                                    temp = temp.substring(index + 1);
                                    index = temp.indexOf(Character.toLowerCase(arrPwd[i]));
                                }
                            }
                            // Append to strings that have been checked
                            sRepChars.append(Character.toLowerCase(arrPwd[i]));
                        }
                    }
                }
            }



            // k from 0 to 23 checks the 24 triples "abc" to "xyz", forwards and reversed, each
            // counted once however often it appears.
            for (int k = 0; k < 24; k++) {
                String sFwd = sAlphas.substring(k, k + 3);
                String sRev = new StringBuffer(sFwd).reverse().toString();
                if (password.toLowerCase().indexOf(sFwd) != -1 ||
                    password.toLowerCase().indexOf(sRev) != -1) {
                    nSeqAlpha++;
                    nSeqChar++;
                }
            }

            for (int s = 0; s < 8; s++) {
                String sFwd = sNumerics.substring(s, s + 3);
                String sRev = new StringBuffer(sFwd).reverse().toString();
                if (password.toLowerCase().indexOf(sFwd) != -1 ||
                    password.toLowerCase().indexOf(sRev) != -1) {
                    nSeqNumber++;
                    nSeqChar++;
                }
            }

            // Upper Case letter
            if (nAlphaUC > 0) {
                // A password made only of uppercase letters gets neither this bonus nor the type
                // count; the same holds for the lowercase and digit blocks below.
                if (nAlphaUC < nLength) {
                    nScore = nScore + ((nLength - nAlphaUC) * 2);
                    nTypes++;
                }
            }

            //Lower case letter
            if (nAlphaLC > 0) {
                if (nAlphaLC < nLength) {
                    nScore = nScore + ((nLength - nAlphaLC) * 2);
                    nTypes++;
                }
            }

            // Numbers
            if (nNumber > 0) {
                if (nNumber < nLength) {
                    nScore = nScore + (nNumber * nMultNumber);
                    nTypes++;
                }
            }
            //Symbols
            if (nSymbol > 0) {
                nScore = nScore + (nSymbol * nMultSymbol);
                nTypes++;
            }
            // Mid Chartacters
            if (nMidChar > 0) {
                nScore = nScore + (nMidChar * nMultMidChar);
            }

            // Password Deductions
            nScore = nScore + (nTypes * nMultTypes);
            // nLength - nRepChar + sRepChars.length() is the number of distinct characters,
            // ignoring case; e.g. "aaab" gives 4 - 3 + 1 = 2, so fewer than 3 distinct characters
            // costs 15.
            if (nLength - nRepChar + sRepChars.length() < 3) {
                nScore = nScore - 15;
            }

            // Symbols always count as a type, but the other classes count only when mixed with
            // something else.
            if (nTypes < 2) {
                nScore = nScore - 10;
            }

            if ((nAlphaLC > 0 || nAlphaUC > 0) && nSymbol == 0 && nNumber == 0) {
                nScore = nScore - nLength;
            }

            if (nAlphaLC == 0 && nAlphaUC == 0 && nSymbol == 0 && nNumber > 0) {
                nScore = nScore - nLength;
            }

            if (nRepChar > 0) {
                nScore = nScore - nRepChar;
            }

            if (nSeqAlpha > 0) {
                nScore = nScore - nSeqAlpha;
            }

            if (nSeqNumber > 0) {
                nScore = nScore - nSeqNumber;
            }

            // Determine if score is between 0 and 100
            if (nScore > 100) {
                nScore = 100;
            } else if (nScore < 0) {
                nScore = 0;
            }

            // Applied after clamping, so any password of 1 to 5 characters returns -1 whatever its
            // score.
            if (nLength < PASSWORD_MINLENGTH) {
                nScore = -1;
            }
        }
        return nScore;
    }

}

/*
 * Read-only pair of ints, userappversion and fileBig; both default to zero.
 */
package com.example.electricity.Model;

public class VerInfoData {

    private int userappversion;
    private int fileBig;

    public int getUserappversion() {
        return userappversion;
    }

    public int getFileBig() {
        return fileBig;
    }
}

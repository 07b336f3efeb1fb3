/*
 * Carries a string message and state plus a nested LoginData block; only getters are declared, so
 * nothing in this class changes the values.
 */
package com.example.electricity.Model;

public class Loginjson {
    private String msg;
    private LoginData data;
    private String state;

    public String getMsg() {
        return msg;
    }

    public LoginData getData() {
        return data;
    }

    public String getState() {
        return state;
    }

    /**
     * Nested data block holding a token string and two integers, levelnum1 and levelnum2, each
     * read back unchanged.
     */
    public static class LoginData {
        private String token;
        private int levelnum1;
        private int levelnum2;

        public String getToken() {
            return token;
        }

        public int getLevelnum1() {
            return levelnum1;
        }

        public int getLevelnum2() {
            return levelnum2;
        }
    }
}
